// Stand-in for the shop site's API: on localhost it serves `url` + `newApi` of strings.xml with the
// site info that LauncherActivity reads. Usage: java stubs/site/SiteApi.java QQ TIPS GROUP_URL URL
package site;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.file.*;

public class SiteApi {
    public static HttpServer server;

    public static void main(String[] args) throws Exception {
        String xml = Files.readString(Path.of("src/main/res/values/strings.xml"));
        URI url = URI.create(xml.split("\"url\">")[1].split("<")[0]);
        for (int i = 0; i < 4; i++) {
            args[i] = '"' + args[i].replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        byte[] json = String.format("{\"qq\":%s,\"tips\":%s,\"GroupUrl\":%s,\"url\":%s}", (Object[]) args).getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath() + xml.split("\"newApi\">")[1].split("<")[0], exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
    }
}
