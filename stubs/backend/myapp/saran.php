<?php
// Stand-in for the backend's feedback endpoint (see README): stores each feedback (app, saran).
require __DIR__ . '/../store.php';
header('Content-Type: application/json');
$saran = trim($_POST['saran'] ?? '');
if ($saran === '') {
    echo json_encode(['sukses' => 0, 'pesan' => 'Kritik dan saran masih kosong.']);
} else {
    simpan('saran.jsonl', ['app' => $_POST['app'] ?? '', 'saran' => $saran]);
    echo json_encode(['sukses' => 1]);
}
