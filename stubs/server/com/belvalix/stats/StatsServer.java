/*
 * Stand-in for the stats server (gateway.php) and the geo-IP services, on 127.0.0.1. It is reached
 * as the JVM's HTTP proxy (useAsProxy), the setting that points the code's fixed hosts here. The
 * request line is read by hand: the client sends the act=305 JSON in the query unencoded.
 */
package com.belvalix.stats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServer implements Runnable {
    private final ServerSocket socket;
    private final Map<String, String> countries;
    /** The target of each request it got, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The data JSON that act=304 and act=305 last got, by act. */
    public final Map<String, String> data = new ConcurrentHashMap<>();
    /** When set, every request gets 503, as from a server that is down. */
    public volatile boolean failing;

    /** countries: the country code for each client address; any other address gets 404. */
    public StatsServer(Map<String, String> countries) throws IOException {
        this.countries = countries;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    public void stop() throws IOException {
        socket.close();
    }

    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        for (String header = line; header != null && !header.isEmpty(); ) {
            header = in.readLine();
        }
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" HTTP/"));
        requests.add(target);
        String status = "200 OK";
        String body = "";
        if (failing) {
            status = "503 Service Unavailable";
        } else if (target.contains("/gateway.php?")) {
            int act = target.indexOf("act=") + 4;
            String code = target.substring(act, target.indexOf('&', act));
            if (code.equals("303")) {
                body = String.valueOf(System.currentTimeMillis() / 1000L);
            } else {
                data.put(code, URLDecoder.decode(target.substring(target.indexOf("&data=") + 6, target.lastIndexOf("&test=")), StandardCharsets.UTF_8));
            }
        } else {
            String country = countries.get(client.getInetAddress().getHostAddress());
            if (country == null) {
                status = "404 Not Found";
            } else {
                body = String.format("{\"country_code\":\"%1$s\",\"countryCode\":\"%1$s\",\"country\":\"%1$s\"}", country);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
