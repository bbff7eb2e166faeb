// Part of the stand-in backend (see StubApiServer): the download count, the audio files and the
// pictures (covers, profile and news pictures).
package melrolio.stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class DownloadEndpoints {
    /** Samples per second of the tones served; half a second of 8-bit mono makes a file of a few KB. */
    private static final int RATE = 8000;

    private DownloadEndpoints() {
    }

    static void register(StubApiServer server) {
        // A download of a track (arqid) of an album (cdid), from a playlist (plid) or not, by a user (uid):
        // kept in the list "downloads", and the album's count goes up.
        server.route("/newapi/json_down.php", request -> {
            JsonObject download = new JsonObject();
            for (String field : new String[] {"cdid", "arqid", "plid", "uid"}) {
                download.addProperty(field, request.text(field));
            }
            server.list("downloads").add(download);
            JsonObject album = server.find("albums", "id", request.text("cdid"));
            if (album != null) {
                int count = album.has("downloads") ? album.get("downloads").getAsInt() : 0;
                album.addProperty("downloads", String.valueOf(count + 1));
            }
            return StubApiServer.status(200);
        });
        // <base>/files/<id>.wav: a short tone whose pitch follows the id, made on request.
        server.route("/files/", request -> {
            String name = request.rest;
            if (!name.matches("\\d+\\.wav")) {
                throw new IllegalArgumentException("no such file: " + name);
            }
            return tone(Integer.parseInt(name.substring(0, name.length() - 4)));
        });
        // <base>/img/<name>: a plain picture in a colour that follows the name, made on request.
        server.route("/img/", request -> picture(Color.getHSBColor((request.rest.hashCode() & 0xff) / 255f, 0.5f, 0.7f)));
    }

    /** A PNG of 64 x 64 pixels in one colour. */
    static byte[] picture(Color color) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                picture.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    /** A WAV file (PCM, 8-bit mono) of half a second of a square wave. */
    static byte[] tone(int id) {
        int samples = RATE / 2;
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
        header.put("data".getBytes()).putInt(samples);
        int period = RATE / (220 + id % 100 * 5);
        for (int i = 0; i < samples; i++) {
            wav[44 + i] = (byte) (i % period < period / 2 ? 0xA0 : 0x60);
        }
        return wav;
    }
}
