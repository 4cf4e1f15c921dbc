/*
 * Stand-in for the ad-config server (none can be reached here): it serves a config file as it stands
 * at the path that ServerClients.adminApi asks for, on this machine's loopback address and the port
 * of the app's setting ad_config_url. Run alone: java stubs/server/adconfig/AdConfigServer.java [file]
 */
package adconfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdConfigServer {
    public static final String PATH = "/ad/config";

    /**
     * The port of the setting ad_config_url in the app's strings.
     */
    public static int settingPort() throws IOException {
        String strings = Files.readString(Path.of("src/main/res/values/strings.xml"));
        Matcher url = Pattern.compile("name=\"ad_config_url\">([^<]+)<").matcher(strings);
        if (!url.find()) throw new IOException("no ad_config_url in strings.xml");
        return URI.create(url.group(1)).getPort();
    }

    public static HttpServer start(Path config) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), settingPort()), 0);
        server.createContext(PATH, exchange -> {
            byte[] body = Files.readAllBytes(config);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path config = Path.of(args.length > 0 ? args[0] : "stubs/adconfig.json");
        HttpServer server = start(config);
        System.out.println("Serving " + config + " at " + server.getAddress() + PATH);
    }
}
