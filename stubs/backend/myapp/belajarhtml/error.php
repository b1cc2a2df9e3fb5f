<?php
// Stand-in for the app server's crash report endpoint (see README): stores each report that
// SendError posts (app, versi, error).
require __DIR__ . '/../../store.php';
header('Content-Type: application/json');
simpan('error.jsonl', ['app' => $_POST['app'] ?? '', 'versi' => $_POST['versi'] ?? '', 'error' => $_POST['error'] ?? '']);
echo json_encode(['sukses' => 1]);
