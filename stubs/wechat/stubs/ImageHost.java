// Stand-in for the web server that holds the images a share loads (test scope): it serves one
// small PNG over http on 127.0.0.1; any other path answers 404.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

public final class ImageHost {

    private final HttpServer _server;

    public ImageHost() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/thumb.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        _server.start();
    }

    /**
     * The address of the PNG; a path other than "thumb.png" is missing.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        _server.stop(0);
    }
}
