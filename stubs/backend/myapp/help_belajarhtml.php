<?php
// Stand-in for the backend's help endpoint (see README): the help links of the app that the
// "app" parameter names, read from help.txt beside it (app, url and title, tab-separated).
header('Content-Type: application/json');
$app = $_GET['app'] ?? '';
$data = [];
foreach (file(__DIR__ . '/help.txt', FILE_IGNORE_NEW_LINES | FILE_SKIP_EMPTY_LINES) as $baris) {
    [$namaApp, $url, $judul] = explode("\t", $baris, 3);
    if ($namaApp === $app) {
        $data[] = ['url' => $url, 'judul' => $judul];
    }
}
echo json_encode(['sukses' => true, 'data' => $data]);
