package com.landenia.bwi.belajarhtml;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A server on 127.0.0.1 for the network tests, reached through the JVM's proxy settings, so no
 * URL in the app changes: the backend stand-in of stubs/backend under php -S, or a server that
 * gives one fixed answer, for the error paths.
 */
final class Backend {
    static File store;
    private static Process php;
    private static HttpServer server;

    static void mulai() throws Exception {
        store = Files.createTempDirectory("backend-store").toFile();
        int port = portBebas();
        ProcessBuilder pb = new ProcessBuilder("php", "-S", "127.0.0.1:" + port, "-t", "stubs/backend")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
        pb.environment().put("BACKEND_STORE", store.getPath());
        php = pb.start();
        for (int coba = 0; ; coba++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (coba == 100) throw e;
                Thread.sleep(50);
            }
        }
        proxy(port);
    }

    static void jawab(String body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", pertukaran -> {
            byte[] isi = body.getBytes(StandardCharsets.UTF_8);
            pertukaran.sendResponseHeaders(200, isi.length == 0 ? -1 : isi.length);
            pertukaran.getResponseBody().write(isi);
            pertukaran.close();
        });
        server.start();
        proxy(server.getAddress().getPort());
    }

    /** Points the proxy at a port where nothing listens: every request fails. */
    static void tidakAda() throws IOException {
        proxy(portBebas());
    }

    private static int portBebas() throws IOException {
        try (ServerSocket bebas = new ServerSocket(0)) {
            return bebas.getLocalPort();
        }
    }

    static String isi(String berkas) throws IOException {
        File f = new File(store, berkas);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void berhenti() {
        if (php != null) php.destroy();
        if (server != null) server.stop(0);
        php = null;
        server = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
