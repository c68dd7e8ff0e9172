/*
 * Part of the game server stand-in (see GameServer): the images it serves are plain placeholders,
 * one solid shape each, its colour taken from the file name.
 */
package gameserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class Images {
	private Images() {
	}

	public static byte[] placeholder(String name) {
		boolean jpeg = name.endsWith(".jpg");
		int size = name.startsWith("map_") || name.startsWith("field_") ? 128 : 64;
		BufferedImage img = new BufferedImage(size, size, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		int h = name.hashCode();
		if (jpeg) {
			g.setColor(Color.DARK_GRAY);
			g.fillRect(0, 0, size, size);
		}
		g.setColor(new Color(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)));
		g.fillOval(2, 2, size - 4, size - 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, jpeg ? "jpg" : "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
