/*
 * Stand-in for the umroh travel server that AppState.apiUrl names (README, "Stand-ins"). A small
 * HTTP server on 127.0.0.1 that keeps, in memory, the travel listings and the contact requests the
 * app sends, and answers the queries of UmrohListTask, EditListTask, SyncStatusTask,
 * SubmitRequestTask and AlarmRequestTask from them. Start: java stubs/src/main/java/umroh/UmrohServer.java 8080
 */
package umroh;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UmrohServer {
    /** Keys of a saved listing (AlarmRequestTask), and the JSON keys of listumroh and editlist. */
    static final String[] SAVE_KEYS = {"ID", "Travel", "Jenis", "Durasi", "Tanggal", "Biaya", "Detil", "Status", "TglShow"};
    static final String[] LIST_KEYS = {"id", "travel", "jenis", "durasi", "tgl", "biaya", "detil", "status", "tglShow"};
    static final String[] EDIT_KEYS = {"id", "travel", "jenis", "durasi", "tgl", "biaya", "detil", "status", "TglShow"};
    static final String[] REQUEST_KEYS = {"id", "tgl", "pos", "nama", "telp", "alamat", "email", "status"};

    final Map<String, String[]> listings = new LinkedHashMap<>();
    final Map<String, String[]> requests = new LinkedHashMap<>();
    int lastListingId, lastRequestId;
    final ServerSocket socket;

    public UmrohServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                for (String header = line; header != null && !header.isEmpty(); header = in.readLine()) {
                }
                // The target runs to the protocol at the end: the app sends some values unencoded,
                // spaces included.
                int end = line.lastIndexOf(" HTTP/");
                String target = line.substring(line.indexOf(' ') + 1, end < 0 ? line.length() : end);
                String body = target.contains("?") ? answer(target.substring(target.indexOf('?') + 1)) : null;
                byte[] bytes = (body == null ? "" : body + "\n").getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.0 " + (body == null ? "400 Bad Request" : "200 OK") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                        + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    /** Answers one query string (the part after '?'); null for a query it does not know. */
    public synchronized String answer(String query) {
        Map<String, String> p = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
        }
        if (p.containsKey("listumroh")) return json(listings.values(), LIST_KEYS);
        if (p.containsKey("editlist")) {
            String id = p.get("editlistID");
            if (id == null) return json(listings.values(), EDIT_KEYS);
            return json(listings.containsKey(id) ? Collections.singletonList(listings.get(id)) : Collections.emptyList(), EDIT_KEYS);
        }
        if (p.containsKey("editdata")) return json(requests.values(), REQUEST_KEYS);
        if (p.containsKey("statusData")) {
            String[] request = requests.get(p.get("statusData"));
            if (request == null) return "Data " + p.get("statusData") + " tidak ditemukan";
            request[7] = request[7].equals("0") ? "1" : "0";
            return "Status data " + request[0] + " menjadi " + request[7];
        }
        if (p.containsKey("deleteData")) {
            String id = p.get("deleteData");
            return requests.remove(id) == null ? "Data " + id + " tidak ditemukan" : "Data " + id + " dihapus";
        }
        if (p.containsKey("pos")) {
            String[] request = {String.valueOf(lastRequestId + 1), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                    p.get("pos"), p.get("nama"), p.get("telp"), p.get("adds"), p.get("email"), "0"};
            for (int i = 3; i < 7; i++) {
                if (request[i] == null || request[i].isEmpty()) return "Data belum lengkap";
            }
            if (!listings.containsKey(request[2])) return "Paket " + request[2] + " tidak ditemukan";
            requests.put(request[0], request);
            lastRequestId++;
            return "Terima kasih, kami akan menghubungi anda";
        }
        if (p.containsKey("ID")) {
            // An empty ID adds a listing; otherwise the listing's non-empty fields are replaced.
            String[] fields = new String[9];
            for (int i = 0; i < 9; i++) fields[i] = p.getOrDefault(SAVE_KEYS[i], "");
            if (fields[0].isEmpty()) {
                fields[0] = String.valueOf(++lastListingId);
                listings.put(fields[0], fields);
                return "OK";
            }
            String[] listing = listings.get(fields[0]);
            if (listing == null) return "ID " + fields[0] + " tidak ditemukan";
            for (int i = 1; i < 9; i++) {
                if (!fields[i].isEmpty()) listing[i] = fields[i];
            }
            return "OK";
        }
        return null;
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** A JSON array of objects with the given keys, or "null" when there are no rows. */
    static String json(Collection<String[]> rows, String[] keys) {
        if (rows.isEmpty()) return "null";
        StringBuilder b = new StringBuilder("[");
        for (String[] row : rows) {
            b.append(b.length() > 1 ? ",{" : "{");
            for (int i = 0; i < keys.length; i++) {
                b.append(i > 0 ? ",\"" : "\"").append(keys[i]).append("\":\"");
                for (char c : row[i].toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
            b.append('}');
        }
        return b.append(']').toString();
    }

    public static void main(String[] args) throws Exception {
        UmrohServer server = new UmrohServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("umroh stand-in: http://127.0.0.1:" + server.getPort() + "/umroh.php?key=x&");
        Thread.currentThread().join();
    }
}
