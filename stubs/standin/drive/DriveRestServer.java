/*
 * Stand-in for Google Drive's REST service (v3), which cannot be had here: an HTTP server on
 * 127.0.0.1, at a port it chooses, that keeps the files in one folder and answers the requests the
 * served Drive client (google-api-services-drive) sends for DriveServiceHelper's calls:
 * files.create with metadata, files.update with media content (the client's resumable upload:
 * a PATCH carried as POST with X-HTTP-Method-Override, then PUTs of the content), files.list with
 * a q of name, mimeType and trashed comparisons and 'id' in parents clauses joined by "and",
 * files.get and files.get with alt=media (the client's /download/ path). Requests must carry a
 * bearer token. Each file is ID.json (its metadata) and, once content is uploaded, ID in the folder.
 * Point the client at getRootUrl(), e.g. through the drive.root.url system property DriveBackup
 * reads.
 */
package standin.drive;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveRestServer {

    private static final String FILES = "/drive/v3/files";
    private static final String QUOTED = "'((?:[^'\\\\]|\\\\.)*)'";
    private static final Pattern FIELD_CLAUSE = Pattern.compile("(name|mimeType) = " + QUOTED);
    private static final Pattern TRASHED_CLAUSE = Pattern.compile("trashed = (true|false)");
    private static final Pattern PARENTS_CLAUSE = Pattern.compile(QUOTED + " in parents");
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    /**
     * A file's metadata as Drive's JSON names it.
     */
    static class Meta {
        String kind = "drive#file";
        String id;
        String name;
        String mimeType;
        List<String> parents;
        boolean trashed;
    }

    /**
     * A resumable upload in progress: the file it updates, its new metadata and the bytes so far.
     */
    static class Upload {
        String fileId;
        Meta changes;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
    }

    private final File folder;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Upload> uploads = new HashMap<>();

    public DriveRestServer(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The client's root URL, e.g. http://127.0.0.1:40123/
     */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Requests come one at a time: the server has no executor, so its one thread serves them all.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                sendError(exchange, 401, "Login Required.");
                return;
            }
            String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null) {
                method = exchange.getRequestMethod();
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readBody(exchange);

            if (method.equals("POST") && path.equals(FILES)) {
                Meta meta = gson.fromJson(new String(body, StandardCharsets.UTF_8), Meta.class);
                meta.id = UUID.randomUUID().toString().replace("-", "");
                writeMeta(meta);
                sendJson(exchange, 200, meta);
            } else if (method.equals("GET") && path.equals(FILES)) {
                list(exchange, query.getOrDefault("q", ""));
            } else if (method.equals("GET") && path.startsWith(FILES + "/")) {
                Meta meta = readMeta(exchange, path.substring(FILES.length() + 1));
                if (meta != null) {
                    sendJson(exchange, 200, meta);
                }
            } else if (method.equals("GET") && path.startsWith("/download" + FILES + "/") && "media".equals(query.get("alt"))) {
                String id = path.substring(("/download" + FILES).length() + 1);
                Meta meta = readMeta(exchange, id);
                if (meta != null) {
                    File content = new File(folder, id);
                    send(exchange, 200, meta.mimeType, content.exists() ? Files.readAllBytes(content.toPath()) : new byte[0]);
                }
            } else if (method.equals("PATCH") && path.startsWith("/upload" + FILES + "/") && "resumable".equals(query.get("uploadType"))) {
                String id = path.substring(("/upload" + FILES).length() + 1);
                if (readMeta(exchange, id) != null) {
                    Upload upload = new Upload();
                    upload.fileId = id;
                    upload.changes = body.length == 0 ? new Meta() : gson.fromJson(new String(body, StandardCharsets.UTF_8), Meta.class);
                    String session = UUID.randomUUID().toString();
                    uploads.put(session, upload);
                    exchange.getResponseHeaders().add("Location", getRootUrl() + "upload/session/" + session);
                    send(exchange, 200, null, new byte[0]);
                }
            } else if (method.equals("PUT") && path.startsWith("/upload/session/") && uploads.containsKey(path.substring(16))) {
                putContent(exchange, path.substring(16), body);
            } else {
                sendError(exchange, 404, "Not Found: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 400, "Bad Request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    /**
     * Takes one chunk of a resumable upload ("Content-Range: bytes first-last/total"); with the
     * last chunk the content and the metadata changes are stored and the file is answered.
     */
    private void putContent(HttpExchange exchange, String session, byte[] body) throws IOException {
        Upload upload = uploads.get(session);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher matcher = RANGE.matcher(range == null ? "" : range);
        long total = matcher.matches() ? Long.parseLong(matcher.group(3)) : body.length;
        upload.content.write(body);
        if (upload.content.size() < total) {
            exchange.getResponseHeaders().add("Range", "bytes=0-" + (upload.content.size() - 1));
            send(exchange, 308, null, new byte[0]);
            return;
        }
        uploads.remove(session);
        Meta meta = readMeta(exchange, upload.fileId);
        if (meta == null) {
            return;
        }
        if (upload.changes.name != null) {
            meta.name = upload.changes.name;
        }
        if (upload.changes.mimeType != null) {
            meta.mimeType = upload.changes.mimeType;
        }
        Files.write(new File(folder, meta.id).toPath(), upload.content.toByteArray());
        writeMeta(meta);
        sendJson(exchange, 200, meta);
    }

    /**
     * Answers the files whose metadata meets every clause of q.
     */
    private void list(HttpExchange exchange, String q) throws IOException {
        List<Meta> found = new ArrayList<>();
        File[] metaFiles = folder.listFiles((dir, name) -> name.endsWith(".json"));
        for (File metaFile : metaFiles == null ? new File[0] : metaFiles) {
            Meta meta = gson.fromJson(new String(Files.readAllBytes(metaFile.toPath()), StandardCharsets.UTF_8), Meta.class);
            if (q.trim().isEmpty() || matches(meta, q)) {
                found.add(meta);
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("kind", "drive#fileList");
        list.add("files", gson.toJsonTree(found));
        send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(list).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(Meta meta, String q) {
        for (String clause : q.trim().split(" and ")) {
            clause = clause.trim();
            Matcher field = FIELD_CLAUSE.matcher(clause);
            Matcher trashed = TRASHED_CLAUSE.matcher(clause);
            Matcher parents = PARENTS_CLAUSE.matcher(clause);
            boolean ok;
            if (field.matches()) {
                String value = unquote(field.group(2));
                ok = value.equals(field.group(1).equals("name") ? meta.name : meta.mimeType);
            } else if (trashed.matches()) {
                ok = meta.trashed == Boolean.parseBoolean(trashed.group(1));
            } else if (parents.matches()) {
                ok = meta.parents != null && meta.parents.contains(unquote(parents.group(1)));
            } else {
                throw new IllegalArgumentException("Invalid query clause: " + clause);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static String unquote(String quoted) {
        return quoted.replaceAll("\\\\(.)", "$1");
    }

    private Meta readMeta(HttpExchange exchange, String id) throws IOException {
        File metaFile = new File(folder, id + ".json");
        if (id.contains("/") || !metaFile.exists()) {
            sendError(exchange, 404, "File not found: " + id + ".");
            return null;
        }
        return gson.fromJson(new String(Files.readAllBytes(metaFile.toPath()), StandardCharsets.UTF_8), Meta.class);
    }

    private void writeMeta(Meta meta) throws IOException {
        Files.write(new File(folder, meta.id + ".json").toPath(), gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The client gzips JSON bodies (Content-Encoding: gzip), not media content.
     */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, int status, Meta meta) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Errors in Drive's form, {"error": {"code": 404, "message": "..."}}, which the client turns
     * into a GoogleJsonResponseException.
     */
    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.add("error", error);
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().add("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
