<?php
// Stand-in for the app's backend, which cannot be had (see README): keeps what it is sent, one
// JSON line a record, in the folder that the BACKEND_STORE environment variable names.
function simpan($berkas, $data)
{
    $folder = getenv('BACKEND_STORE') ?: sys_get_temp_dir() . '/backend-store';
    if (!is_dir($folder)) {
        mkdir($folder, 0777, true);
    }
    file_put_contents("$folder/$berkas", json_encode($data) . "\n", FILE_APPEND | LOCK_EX);
}
