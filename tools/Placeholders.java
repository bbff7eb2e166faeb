import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * Writes the app's placeholder art: for each line "name RRGGBB size rect|circle" of the list it
 * writes OUT/drawable/name.png, one solid shape (a circle on a transparent square). Run by
 * tools/aapt.sh as `java tools/Placeholders.java tools/placeholders.txt target/art`, so the
 * repository holds no binary files.
 */
public class Placeholders {
    public static void main(String[] args) throws Exception {
        File dir = new File(args[1], "drawable");
        dir.mkdirs();
        for (String line : Files.readAllLines(new File(args[0]).toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 4 || f[0].startsWith("#")) {
                continue;
            }
            int size = Integer.parseInt(f[2]);
            int argb = 0xff000000 | Integer.parseInt(f[1], 16);
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            double c = (size - 1) / 2.0;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean inside = f[3].equals("rect") || (x - c) * (x - c) + (y - c) * (y - c) <= size * size / 4.0;
                    image.setRGB(x, y, inside ? argb : 0);
                }
            }
            ImageIO.write(image, "png", new File(dir, f[0] + ".png"));
        }
    }
}
