// Part of the stand-ins of the app's servers: a test double of the SMTP server the app mails to
// (FrmSendMail: host mail.example, port 25, STARTTLS required, with a login). Not a mail server.
//
// Run:  java stubs/mail/SmtpStandIn.java PORT DIR KEYSTORE STOREPASS [USER PASSWORD]
//   PORT      port to listen on, on 127.0.0.1 (the app uses 25)
//   DIR       folder where each message received is stored, whole (text and attachments, MIME as sent),
//             as message-NNNN.eml; a file appears complete at once (written aside, then moved)
//   KEYSTORE  PKCS12 key store with the server's key and certificate (made at run time with keytool;
//             its name must be mail.example for a client that checks the server's identity)
//   STOREPASS its password (also the key's)
//   USER PASSWORD  optional: the only login accepted; without them any login is accepted
// Each stored message starts with three added header lines telling the login and the envelope:
//   X-Stand-In-Auth-User, X-Stand-In-Mail-From, X-Stand-In-Rcpt-To.
// Prints "smtp stand-in listening on 127.0.0.1:PORT" once it accepts connections.

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SmtpStandIn {
    static final String HOST = "mail.example";
    static Path dir;
    static SSLSocketFactory tls;
    static String user, password;
    static final AtomicInteger count = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        if (args.length != 4 && args.length != 6) {
            System.err.println("usage: java SmtpStandIn.java PORT DIR KEYSTORE STOREPASS [USER PASSWORD]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        dir = Paths.get(args[1]).toAbsolutePath();
        Files.createDirectories(dir);
        char[] pass = args[3].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        tls = ctx.getSocketFactory();
        if (args.length == 6) {
            user = args[4];
            password = args[5];
        }
        try (ServerSocket server = new ServerSocket()) {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            System.out.println("smtp stand-in listening on 127.0.0.1:" + port + ", storing into " + dir);
            System.out.flush();
            while (true) {
                Socket s = server.accept();
                Thread t = new Thread(() -> new Session(s).run(), "smtp-" + s.getPort());
                t.setDaemon(true);
                t.start();
            }
        }
    }

    /** One client connection. */
    static final class Session {
        Socket socket;
        InputStream in;
        OutputStream out;
        boolean secure, greeted;
        String authUser, from;
        final List<String> to = new ArrayList<>();

        Session(Socket s) {
            socket = s;
        }

        void run() {
            try (Socket s = socket) {
                s.setSoTimeout(120_000);
                in = new BufferedInputStream(s.getInputStream());
                out = s.getOutputStream();
                reply("220 " + HOST + " ESMTP stand-in ready");
                String line;
                while ((line = readLine()) != null) {
                    if (!command(line)) {
                        break;
                    }
                }
            } catch (IOException e) {
                System.err.println("smtp stand-in: connection ended: " + e);
            } finally {
                try {
                    if (socket != null) socket.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }

        /** Handles one command line; false to end the session. */
        boolean command(String line) throws IOException {
            String verb = line.split(" ", 2)[0].toUpperCase(Locale.ROOT);
            String arg = line.length() > verb.length() ? line.substring(verb.length()).trim() : "";
            switch (verb) {
                case "EHLO":
                    greeted = true;
                    reset();
                    List<String> ext = new ArrayList<>();
                    ext.add(HOST + " greets " + arg);
                    if (!secure) {
                        ext.add("STARTTLS");
                    } else {
                        ext.add("AUTH PLAIN LOGIN");
                    }
                    ext.add("8BITMIME");
                    ext.add("SIZE 52428800");
                    for (int i = 0; i < ext.size(); i++) {
                        reply("250" + (i < ext.size() - 1 ? "-" : " ") + ext.get(i));
                    }
                    return true;
                case "HELO":
                    greeted = true;
                    reset();
                    reply("250 " + HOST);
                    return true;
                case "STARTTLS":
                    if (secure) {
                        reply("503 5.5.1 TLS already active");
                        return true;
                    }
                    reply("220 2.0.0 Ready to start TLS");
                    SSLSocket ssl = (SSLSocket) tls.createSocket(socket, HOST, socket.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    socket = ssl;
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    secure = true;
                    greeted = false;
                    authUser = null;
                    reset();
                    return true;
                case "AUTH":
                    auth(arg);
                    return true;
                case "MAIL":
                    if (!secure) {
                        reply("530 5.7.0 Must issue a STARTTLS command first");
                    } else if (authUser == null) {
                        reply("530 5.7.0 Authentication required");
                    } else if (!arg.toUpperCase(Locale.ROOT).startsWith("FROM:")) {
                        reply("501 5.5.4 Syntax: MAIL FROM:<address>");
                    } else {
                        reset();
                        from = address(arg.substring(5));
                        reply("250 2.1.0 Ok");
                    }
                    return true;
                case "RCPT":
                    if (from == null) {
                        reply("503 5.5.1 Need MAIL command");
                    } else if (!arg.toUpperCase(Locale.ROOT).startsWith("TO:")) {
                        reply("501 5.5.4 Syntax: RCPT TO:<address>");
                    } else {
                        to.add(address(arg.substring(3)));
                        reply("250 2.1.5 Ok");
                    }
                    return true;
                case "DATA":
                    if (from == null || to.isEmpty()) {
                        reply("503 5.5.1 Need MAIL and RCPT commands");
                        return true;
                    }
                    reply("354 End data with <CR><LF>.<CR><LF>");
                    byte[] message = readData();
                    if (message == null) {
                        return false;
                    }
                    String name = store(message);
                    reply("250 2.0.0 Ok: queued as " + name);
                    reset();
                    return true;
                case "RSET":
                    reset();
                    reply("250 2.0.0 Ok");
                    return true;
                case "NOOP":
                    reply("250 2.0.0 Ok");
                    return true;
                case "VRFY":
                    reply("252 2.0.0 Cannot verify");
                    return true;
                case "QUIT":
                    reply("221 2.0.0 Bye");
                    return false;
                default:
                    reply("500 5.5.2 Command not recognized");
                    return true;
            }
        }

        void auth(String arg) throws IOException {
            if (!secure) {
                reply("530 5.7.0 Must issue a STARTTLS command first");
                return;
            }
            if (authUser != null) {
                reply("503 5.5.1 Already authenticated");
                return;
            }
            String[] p = arg.split(" ", 2);
            String mech = p[0].toUpperCase(Locale.ROOT);
            String initial = p.length > 1 ? p[1].trim() : null;
            String u, pw;
            if (mech.equals("PLAIN")) {
                if (initial == null) {
                    reply("334 ");
                    initial = readLine();
                }
                String[] f = decode(initial).split("\u0000", -1);
                if (f.length != 3) {
                    reply("501 5.5.2 Bad PLAIN response");
                    return;
                }
                u = f[1];
                pw = f[2];
            } else if (mech.equals("LOGIN")) {
                if (initial == null) {
                    reply("334 " + b64("Username:"));
                    initial = readLine();
                }
                u = decode(initial);
                reply("334 " + b64("Password:"));
                pw = decode(readLine());
            } else {
                reply("504 5.5.4 Unrecognized authentication type");
                return;
            }
            if (user != null && !(user.equals(u) && password.equals(pw))) {
                reply("535 5.7.8 Authentication credentials invalid");
                return;
            }
            authUser = u;
            reply("235 2.7.0 Authentication successful");
        }

        void reset() {
            from = null;
            to.clear();
        }

        /** The message lines up to the lone ".", dot-unstuffed, CRLF-ended; null at end of stream. */
        byte[] readData() throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                byte[] l = readRawLine();
                if (l == null) {
                    return null;
                }
                if (l.length == 1 && l[0] == '.') {
                    return msg.toByteArray();
                }
                int off = l.length > 0 && l[0] == '.' ? 1 : 0;
                msg.write(l, off, l.length - off);
                msg.write('\r');
                msg.write('\n');
            }
        }

        String store(byte[] message) throws IOException {
            String head = "X-Stand-In-Auth-User: " + authUser + "\r\n"
                    + "X-Stand-In-Mail-From: " + from + "\r\n"
                    + "X-Stand-In-Rcpt-To: " + String.join(", ", to) + "\r\n";
            String name = String.format(Locale.ROOT, "message-%04d", count.incrementAndGet());
            Path tmp = dir.resolve("." + name + ".tmp");
            try (OutputStream o = Files.newOutputStream(tmp)) {
                o.write(head.getBytes(StandardCharsets.UTF_8));
                o.write(message);
            }
            Files.move(tmp, dir.resolve(name + ".eml"), StandardCopyOption.ATOMIC_MOVE);
            System.out.println("smtp stand-in: stored " + name + ".eml from " + from + " to " + to);
            System.out.flush();
            return name;
        }

        void reply(String s) throws IOException {
            out.write((s + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        String readLine() throws IOException {
            byte[] l = readRawLine();
            return l == null ? null : new String(l, StandardCharsets.UTF_8);
        }

        /** One line without its CRLF (or LF), as bytes; null at end of stream. */
        byte[] readRawLine() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    byte[] l = b.toByteArray();
                    int n = l.length > 0 && l[l.length - 1] == '\r' ? l.length - 1 : l.length;
                    byte[] r = new byte[n];
                    System.arraycopy(l, 0, r, 0, n);
                    return r;
                }
                b.write(c);
            }
            return b.size() == 0 ? null : b.toByteArray();
        }
    }

    static String address(String s) {
        s = s.trim();
        int lt = s.indexOf('<'), gt = s.indexOf('>');
        return lt >= 0 && gt > lt ? s.substring(lt + 1, gt) : s.split(" ")[0];
    }

    static String decode(String s) {
        if (s == null) return "";
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
