// Stand-in for the report server that receives the SDK's analytics events (a server this project
// cannot have). Start: java stubs/ReportServer.java PORT
// Listens on 127.0.0.1:PORT, prints each POST body on a line of its own and answers 200.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ReportServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println(body.replace('\n', ' '));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("ReportServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }
}
