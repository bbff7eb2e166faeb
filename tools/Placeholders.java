import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * Writes the app's placeholder art: for each line "name RRGGBB size rect|circle [word]" of the list
 * it writes OUT/drawable-xxxhdpi/name.png, one solid shape (a circle on a transparent square) of
 * size dp, or WxH dp (then the circle is an oval), drawn at four pixels a dp. A word, if the line
 * has one, is written across the middle of the shape, dark on light colours and white on dark ones,
 * as large as fits. Run by tools/aapt.sh as `java tools/Placeholders.java tools/placeholders.txt
 * target/art`, so the repository holds no binary files.
 */
public class Placeholders {
    private static final int SCALE = 4;

    public static void main(String[] args) throws Exception {
        File dir = new File(args[1], "drawable-xxxhdpi");
        dir.mkdirs();
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 5);
            if (f.length < 4 || f[0].startsWith("#")) {
                continue;
            }
            String[] size = f[2].split("x");
            int width = Integer.parseInt(size[0]) * SCALE;
            int height = Integer.parseInt(size[size.length - 1]) * SCALE;
            int rgb = Integer.parseInt(f[1], 16);
            boolean rect = f[3].equals("rect");
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, rect || inside(x + 0.5, y + 0.5, width, height) ? 0xff000000 | rgb : 0);
                }
            }
            if (f.length == 5) {
                write(image, f[4], rect, rgb);
            }
            ImageIO.write(image, "png", new File(dir, f[0] + ".png"));
        }
    }

    private static boolean inside(double x, double y, int width, int height) {
        double dx = (x - width / 2.0) / (width / 2.0);
        double dy = (y - height / 2.0) / (height / 2.0);
        return dx * dx + dy * dy <= 1;
    }

    /** Writes the word centred on the shape at the largest size whose box lies inside it. */
    private static void write(BufferedImage image, String word, boolean rect, int rgb) {
        int width = image.getWidth();
        int height = image.getHeight();
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        double light = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
        g.setColor(light > 150 ? new Color(0x212121) : Color.WHITE);
        FontMetrics metrics;
        int textWidth;
        int textHeight;
        int points = height * 35 / 100;
        do {
            g.setFont(new Font("DejaVu Sans Condensed", Font.BOLD, points--));
            metrics = g.getFontMetrics();
            textWidth = metrics.stringWidth(word);
            textHeight = metrics.getAscent();
        } while (points > 4 && (rect ? textWidth > width * 0.9 || textHeight > height * 0.8
                : !inside(width / 2.0 + textWidth / 1.8, height / 2.0 + textHeight / 1.8, width, height)));
        g.drawString(word, (width - textWidth) / 2, (height + textHeight - metrics.getDescent()) / 2);
        g.dispose();
    }
}
