// Stand-in for the app's wallpaper and settings server (config.example, wallpapers.example and
// wallpaper-host.example): an HTTPS server on 127.0.0.1:443 that serves the files under a folder,
// stubs/server/www unless told otherwise, whatever host it is asked as, and a 404 for a missing
// file. Its certificate comes from target/stub-server.p12, which the build makes with keytool;
// stubs/server/hosts points the three names at this machine for the JVM that uses it.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WallpaperServer {

    /**
     * The folder served is read on every request from this system property, so a caller may
     * point a running server at other files.
     */
    public static final String ROOT = "stub.server.root";

    public static void main(String[] args) throws Exception {
        System.setProperty(ROOT, args.length > 0 ? args[0] : "stubs/server/www");
        start();
        System.out.println("Serving " + System.getProperty(ROOT) + " on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /**
     * Starts the server in a background thread; does nothing when one already listens on 443.
     */
    public static synchronized void start() throws Exception {
        System.setProperty(ROOT, System.getProperty(ROOT, "stubs/server/www"));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        ServerSocket server;
        try {
            server = context.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        } catch (BindException e) {
            return;
        }
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The target is what lies between the request line's first and last space, so a path sent
     * with raw spaces and one sent with %20 name the same file.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = reader.readLine();
            while (true) {
                String header = reader.readLine();
                if (header == null || header.isEmpty()) {
                    break;
                }
            }
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            String path = URLDecoder.decode(target.replace("+", "%2B"), "UTF-8");
            File file = new File(System.getProperty(ROOT), path);
            byte[] body = file.isFile() && !path.contains("..") ? Files.readAllBytes(file.toPath()) : null;
            String status = body != null ? "200 OK" : "404 Not Found";
            if (body == null) {
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
