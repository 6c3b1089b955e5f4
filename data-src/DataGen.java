/*
 * Builds the game's data folder from text sources and the system DejaVu fonts. main fills a
 * 262-slot asset array in a fixed order: three bitmap fonts, five word lists, the images listed in
 * images.txt, then seven fighter animations. container packs that array into res.dat. main then
 * empties data/ and writes res.dat, the language file, a logo and one silent WAV under many sound
 * names. Last it records the comma-joined file names and their byte total in
 * res/values/app_files.xml. The static bold and plain fonts must be loaded before images runs,
 * because label draws with them.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Writes the game data folder data/ and res/values/app_files.xml from the plain sources in
 * data-src/ (images.txt, keys.txt, words/, language.txt) and Debian's DejaVu fonts. Run from the
 * repository root: java data-src/DataGen.java
 */
public class DataGen {
	static final Path SRC = Paths.get("data-src");
	static final Path OUT = Paths.get("data");
	static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";
	/**
	 * Slots 0..5 hold fonts, 6..35 word lists, 36..247 images and 248..261 fighters; container
	 * writes every slot, so each one must be filled.
	 */
	static final int ASSETS = 262;
	/**
	 * language requires every id from 0 to TEXTS - 1 to appear in language.txt.
	 */
	static final int TEXTS = 331;
	// The 20 extra glyphs of every font (elements 96..115), reached through 20 composite entries.
	static final String EXTRA = "\u00e9\u00e8\u00ea\u00eb\u00e0\u00e2\u00e4\u00e7\u00ee\u00ef\u00f4\u00f6\u00f9\u00fb\u00fc\u00f1\u00e1\u00ed\u00f3\u00fa";
	// Fonts 0..2 (assets 2i and 2i+1): LARGE, INGAME, SMALL_WHITE.
	static final String[] FONT_FILE = { "DejaVuSans-Bold.ttf", "DejaVuSans-Bold.ttf", "DejaVuSans.ttf" };
	/**
	 * Point sizes passed to deriveFont, in the same order as FONT_FILE.
	 */
	static final int[] FONT_SIZE = { 12, 11, 9 };
	// Character colours 0..6, as on their icons in images.txt.
	static final int[] CHAR_COLOUR = { 0x8E44AD, 0x17A589, 0xE67E22, 0xE84393, 0xC0392B, 0x229954, 0xD4AC0D };
	// Per character: punch and kick hit frames, last super and epic hit frames, block loop frame.
	static final int[] PUNCH_HIT = { 11, 14, 14, 26, 13, 9, 11 };
	static final int[] KICK_HIT = { 12, 14, 14, 11, 12, 10, 17 };
	static final int[] SUPER_END = { 104, 47, 80, 113, 87, 82, 111 };
	static final int[] EPIC_END = { 129, 83, 98, 175, 96, 125, 105 };
	static final int[] BLOCK_LOOP = { 13, 10, 9, 8, 8, 15, 13 };
	/**
	 * Pixel size of every fighter frame; pose draws inside this box and rle reads exactly FW * FH
	 * pixels.
	 */
	static final int FW = 48, FH = 80;

	/**
	 * Set once in main; label uses bold when it can show the whole text and plain otherwise.
	 */
	static Font bold;
	static Font plain;

	public static void main(String[] args) throws Exception {
		// Lets AWT create fonts, images and Graphics2D without a display.
		System.setProperty("java.awt.headless", "true");
		bold = Font.createFont(Font.TRUETYPE_FONT, new File(DEJAVU + "DejaVuSans-Bold.ttf"));
		plain = Font.createFont(Font.TRUETYPE_FONT, new File(DEJAVU + "DejaVuSans.ttf"));
		byte[][] asset = new byte[ASSETS][];
		// Font i fills slot 2i with its glyph image asset and slot 2i + 1 with its .hf table, so
		// font 2 lands in slots 4 and 5.
		for (int i = 0; i < 3; i++) {
			Font f = Font.createFont(Font.TRUETYPE_FONT, new File(DEJAVU + FONT_FILE[i])).deriveFont((float) FONT_SIZE[i]);
			byte[][] font = font(f);
			asset[2 * i] = font[0];
			asset[2 * i + 1] = font[1];
		}
		String[] lists = { "en_0_veryeasy", "en_1_easy", "en_2_medium", "en_3_hard", "en_4_veryhard" };
		for (int l = 0; l < 5; l++) {
			byte[] words = words(SRC.resolve("words/" + lists[l] + ".txt"));
			// Six language blocks of five lists; every block holds the English lists.
			for (int lang = 0; lang < 6; lang++) {
				// Slot 6 + lang * 5 + l: list 4 in block 5 is 6 + 25 + 4 = 35, the last word slot.
				// All six slots share the same byte array.
				asset[6 + lang * 5 + l] = words;
			}
		}
		// Fills slots 36..247 and throws if images.txt leaves any of them empty.
		images(asset);
		for (int c = 0; c < 7; c++) {
			asset[248 + c] = fighter(c);
			// Slots 255..261 point at the same bytes as 248..254, so each character's animation is
			// stored twice in res.dat.
			asset[255 + c] = asset[248 + c];
		}

		if (Files.isDirectory(OUT)) {
			// Removes files from an earlier run, so that data/ holds only the files written below.
			for (File old : OUT.toFile().listFiles()) {
				old.delete();
			}
		}
		Files.createDirectories(OUT);
		// A TreeMap keeps the names sorted, so the XML file list and the write order do not change
		// between runs.
		Map<String, byte[]> files = new TreeMap<>();
		files.put("res.dat", container(asset));
		files.put("language", language());
		files.put("logo.png", png(box(160, 80, "round", 0xFF1A5276, "LOGO", 0, 1)));
		byte[] wav = silentWav();
		for (int i = 0; i <= 46; i++) {
			// Sound numbers 33..35 and 39 get no file; 0..32, 36..38 and 40..46 do.
			if (i <= 32 || (i >= 36 && i <= 38) || i >= 40) {
				files.put("snd_" + i + ".wav", wav);
			}
		}
		for (int i = 0; i <= 20; i++) {
			// annc_9 is the only announcer number in 0..20 without a file.
			if (i != 9) {
				files.put("annc_" + i + ".wav", wav);
			}
		}
		for (int c = 0; c < 7; c++) {
			for (int i = 1; i <= 58; i++) {
				// Every character gets voices 1..32, 35..39, 41, 42 and 44..50; only character 6
				// also gets 51..58.
				boolean used = i <= 32 || (i >= 35 && i <= 39) || i == 41 || i == 42 || (i >= 44 && i <= 50) || (c == 6 && i >= 51);
				if (used) {
					files.put("voice_" + c + "_" + i + ".wav", wav);
				}
			}
		}
		StringBuilder names = new StringBuilder();
		long total = 0;
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			Files.write(OUT.resolve(e.getKey()), e.getValue());
			// A comma goes before every name except the first.
			names.append(names.length() > 0 ? "," : "").append(e.getKey());
			total += e.getValue().length;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<!-- written by data-src/DataGen.java: the data files and their total size -->\n"
				+ "<resources>\n"
				+ "    <string name=\"c2ma_android_txtfighter_installer_app_files\">" + names + "</string>\n"
				+ "    <string name=\"c2ma_android_txtfighter_installer_app_dataSize\">" + total + "</string>\n"
				+ "</resources>\n";
		// The path is relative, so this needs the repository root as the working directory and an
		// existing res/values folder.
		Files.write(Paths.get("res/values/app_files.xml"), xml.getBytes(StandardCharsets.UTF_8));
		System.out.println(files.size() + " files, " + total + " bytes, res.dat " + files.get("res.dat").length + " bytes");
	}

	/** res.dat: s32 count, count x (s32 offset, s32 length), then the blobs. */
	static byte[] container(byte[][] asset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(asset.length);
		// The first blob starts after the 4-byte count and 8 bytes per entry: for 262 assets, 4 +
		// 262 * 8 = 2100.
		int offset = 4 + asset.length * 8;
		for (byte[] a : asset) {
			out.writeInt(offset);
			out.writeInt(a.length);
			offset += a.length;
		}
		// Blobs follow in slot order, matching the running offsets above; slots that share one
		// array each get their own copy in the file.
		for (byte[] a : asset) {
			out.write(a);
		}
		return bytes.toByteArray();
	}

	/** An image asset: u16 count, then per element s16 cellW, cellH, offX, offY, s32 length, PNG. */
	static byte[] imageAsset(List<BufferedImage> elements) throws IOException {
		return imageAsset(elements, null);
	}

	/** As above; cell = {cellW, cellH, offX, offY} for every element, or null for the PNG's own size. */
	static byte[] imageAsset(List<BufferedImage> elements, int[] cell) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(elements.size());
		for (BufferedImage e : elements) {
			byte[] png = png(e);
			// Without a cell, each element's cell is its PNG's own width and height with zero
			// offsets; writeShort keeps only the low 16 bits.
			out.writeShort(cell != null ? cell[0] : e.getWidth());
			out.writeShort(cell != null ? cell[1] : e.getHeight());
			out.writeShort(cell != null ? cell[2] : 0);
			out.writeShort(cell != null ? cell[3] : 0);
			out.writeInt(png.length);
			out.write(png);
		}
		return bytes.toByteArray();
	}

	/**
	 * Encodes the image as PNG bytes in memory, for every image element and for the logo.
	 */
	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}

	/**
	 * smooth switches both shape and text antialiasing; fractional metrics are always off, so text
	 * advances are whole pixels.
	 */
	static Graphics2D graphics(BufferedImage img, boolean smooth) {
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, smooth ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		return g;
	}

	/**
	 * A font: its glyph image (96 ASCII glyphs from 32, then the extra glyphs, white on
	 * transparent, each the glyph's advance wide and the line height tall) and its .hf table.
	 */
	static byte[][] font(Font f) throws IOException {
		// Metrics come from a throwaway 1 x 1 image set up with the same hints used for drawing,
		// so the widths match the glyph images.
		FontMetrics fm = graphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), true).getFontMetrics(f);
		int ascent = fm.getAscent();
		int height = ascent + fm.getDescent();
		List<BufferedImage> glyphs = new ArrayList<>();
		StringBuilder chars = new StringBuilder();
		// Characters 32..127 make 96 glyphs, and the 20 EXTRA characters follow them, for 116 in
		// all.
		for (char c = 32; c < 128; c++) {
			chars.append(c);
		}
		chars.append(EXTRA);
		byte[] width = new byte[chars.length()];
		for (int i = 0; i < chars.length(); i++) {
			char c = chars.charAt(i);
			// Character 127, and any character the font cannot draw, becomes a blank glyph as wide
			// as a space.
			boolean shown = c != 127 && f.canDisplay(c);
			// At least 1 pixel wide, because BufferedImage rejects a zero width.
			int w = Math.max(1, fm.charWidth(shown ? c : ' '));
			BufferedImage glyph = new BufferedImage(w, height, BufferedImage.TYPE_INT_ARGB);
			if (shown) {
				Graphics2D g = graphics(glyph, true);
				g.setFont(f);
				g.setColor(Color.WHITE);
				// Drawing at y = ascent puts the baseline at the same row in every glyph.
				g.drawString(String.valueOf(c), 0, ascent);
				g.dispose();
			}
			glyphs.add(glyph);
			width[i] = (byte) w;
		}
		ByteArrayOutputStream hf = new ByteArrayOutputStream();
		int extra = EXTRA.length();
		// Header: four fixed bytes, then the line height, 96, and the extra count twice;
		// write(int) keeps only the low 8 bits of each.
		hf.write(218);
		hf.write(1);
		hf.write(1 << 5);
		hf.write(0);
		hf.write(height);
		hf.write(96);
		hf.write(extra);
		hf.write(extra);
		for (int k = 0; k < extra; k++) {
			char ch = EXTRA.charAt(k);
			// The key is the character's two-byte UTF-8 form: for 0xE9, (0xE9 << 2) & 0x1F00 =
			// 0x300 and 0xE9 & 0x3F = 0x29, giving 0xC3A9.
			int key = 0xC080 | ((ch << 2) & 0x1F00) | (ch & 0x3F);
			// Each entry holds the key high byte first, then 128 + k, then a zero byte.
			hf.write(key >> 8);
			hf.write(key & 0xFF);
			hf.write(128 + k);
			hf.write(0);
		}
		// After the key table come one width byte per glyph, 116 in all, then as many zero bytes.
		hf.write(width);
		hf.write(new byte[width.length]);
		return new byte[][] { imageAsset(glyphs), hf.toByteArray() };
	}

	/** A word list: lowercase a-z words, each ending with a newline. */
	static byte[] words(Path file) throws IOException {
		StringBuilder out = new StringBuilder();
		StringBuilder firsts = new StringBuilder();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String w = line.trim();
			// Blank lines and lines starting with # are skipped after trimming.
			if (w.isEmpty() || w.startsWith("#")) {
				continue;
			}
			// Only 1 to 32 lowercase ASCII letters are accepted; any other word stops the build
			// with the file name and the word.
			if (!w.matches("[a-z]{1,32}")) {
				throw new IllegalArgumentException(file + ": not a lowercase word of at most 32 letters: " + w);
			}
			// firsts records each distinct first letter once.
			if (firsts.indexOf(w.substring(0, 1)) < 0) {
				firsts.append(w.charAt(0));
			}
			out.append(w).append('\n');
		}
		// A list whose words start with fewer than three different letters is rejected, for
		// example a list of words beginning only with a or b.
		if (firsts.length() < 3) {
			throw new IllegalArgumentException(file + ": fewer than three first letters");
		}
		// Every word has been checked to be a-z, so US_ASCII stores each character in one byte.
		return out.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** The language file: [en_GB], then the 331 texts of language.txt in id order. */
	static byte[] language() throws IOException {
		String[] text = new String[TEXTS];
		for (String line : Files.readAllLines(SRC.resolve("language.txt"), StandardCharsets.UTF_8)) {
			// Lines are not trimmed, so leading spaces or a trailing space become part of the id
			// or the text.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Each line is an id, one space, then the text; a line with no space gives sp = -1,
			// and substring throws.
			int sp = line.indexOf(' ');
			int id = Integer.parseInt(line.substring(0, sp));
			String t = line.substring(sp + 1);
			for (char c : t.toCharArray()) {
				// Only printable ASCII 32..126 or an EXTRA character may appear, because the fonts
				// hold glyphs for no others.
				if ((c < 32 || c > 126) && EXTRA.indexOf(c) < 0) {
					throw new IllegalArgumentException("text " + id + ": no glyph for " + c);
				}
			}
			// A repeated id overwrites its earlier text; an id of TEXTS or more throws.
			text[id] = t;
		}
		StringBuilder out = new StringBuilder("[en_GB]\n");
		for (int i = 0; i < TEXTS; i++) {
			// Every id from 0 to TEXTS - 1 must be present, so the line order in the output is the
			// id order.
			if (text[i] == null) {
				throw new IllegalArgumentException("text " + i + " is missing");
			}
			out.append(text[i]).append('\n');
		}
		// In UTF-8 each EXTRA character takes the same two bytes as its key in the .hf tables.
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] silentWav() throws IOException {
		// 800 samples of 8-bit mono at 8000 Hz last one tenth of a second.
		int samples = 800;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("RIFF");
		// WAV fields are little-endian, so each value is byte-reversed before DataOutputStream's
		// big-endian write. The RIFF size counts the 36 header bytes after this field plus the
		// data: 36 + 800 = 836.
		out.writeInt(Integer.reverseBytes(36 + samples));
		out.writeBytes("WAVEfmt ");
		// fmt chunk: length 16, PCM format 1, one channel, 8000 samples per second, 8000 bytes per
		// second, block align 1, 8 bits per sample.
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 8));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(samples));
		for (int i = 0; i < samples; i++) {
			// 128 is the midpoint of unsigned 8-bit PCM, so every sample is silence.
			out.write(128);
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------------------------------
	// Images 36..247 from images.txt

	static void images(byte[][] asset) throws IOException {
		for (String line : Files.readAllLines(SRC.resolve("images.txt"), StandardCharsets.UTF_8)) {
			// Everything from # onward is a comment, even in the middle of a line.
			int hash = line.indexOf('#');
			if (hash >= 0) {
				line = line.substring(0, hash);
			}
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			// A limit of 6 keeps the rest of the line in the label field, spaces included.
			String[] f = line.split("\\s+", 6);
			int id = Integer.parseInt(f[0]);
			int count = Integer.parseInt(f[1]);
			// WxH, or WxH@CWxCH+X+Y
			String[] size = f[2].split("[x@+]");
			int w = Integer.parseInt(size[0]);
			int h = Integer.parseInt(size[1]);
			int[] cell = null;
			// 32x16@40x20+4+2 splits into six parts, giving the cell {40, 20, 4, 2}; a plain 32x16
			// splits into two parts and sets no cell.
			if (size.length == 6) {
				cell = new int[4];
				for (int i = 0; i < 4; i++) {
					cell[i] = Integer.parseInt(size[2 + i]);
				}
			}
			String shape = f[3];
			// The colour is parsed as a long so that eight-digit values with the top bit set fit.
			// Six digits or fewer get full alpha, so FF8800 becomes 0xFFFF8800.
			int argb = (int) Long.parseLong(f[4], 16);
			if (f[4].length() <= 6) {
				argb |= 0xFF000000;
			}
			// A missing label field or a single - means no label.
			String label = f.length > 5 && !f[5].equals("-") ? f[5] : "";
			List<BufferedImage> el = new ArrayList<>();
			// keys and the piece shapes ignore count and label and make their own number of
			// elements; the check below still holds them to count.
			if (shape.equals("keys")) {
				el = keys(w, h, argb);
			} else if (shape.equals("slice9") || shape.equals("frame8") || shape.equals("bar3")) {
				el = pieces(shape, w, h, argb);
			} else {
				for (int k = 0; k < count; k++) {
					el.add(box(w, h, shape, argb, label, k, count));
				}
			}
			if (el.size() != count) {
				throw new IllegalArgumentException("asset " + id + ": " + el.size() + " elements, not " + count);
			}
			asset[id] = imageAsset(el, cell);
		}
		for (int id = 36; id < 248; id++) {
			if (asset[id] == null) {
				throw new IllegalArgumentException("asset " + id + " is not in images.txt");
			}
		}
	}

	/**
	 * f below 1 scales each channel down, so 0.5 turns 200 into 100. f above 1 moves each channel
	 * toward 255 by f - 1, so 1.5 turns 100 into 177. f = 1 returns the colour unchanged, and
	 * alpha is always kept.
	 */
	static Color shade(int argb, double f) {
		Color c = new Color(argb, true);
		if (f < 1) {
			return new Color((int) (c.getRed() * f), (int) (c.getGreen() * f), (int) (c.getBlue() * f), c.getAlpha());
		}
		double t = f - 1;
		return new Color((int) (c.getRed() + (255 - c.getRed()) * t), (int) (c.getGreen() + (255 - c.getGreen()) * t),
				(int) (c.getBlue() + (255 - c.getBlue()) * t), c.getAlpha());
	}

	/** One element: a solid shape filling w x h, changed a little for element k of n, with a label. */
	static BufferedImage box(int w, int h, String shape, int argb, String label, int k, int n) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(img, true);
		Color c = new Color(argb, true);
		// in cycles 0, 1, 2 over the elements and insets or shortens the shape, so neighbouring
		// elements differ; element 4 gets in = 1.
		int in = k % 3;
		g.setColor(c);
		switch (shape) {
		case "rect":
			// The rectangle is cut from the top by 2 * in pixels, and its bottom edge stays at h.
			g.fillRect(0, in * 2, w, h - in * 2);
			break;
		case "round": {
			int arc = Math.min(w, h) / 3;
			g.fillRoundRect(in, in, w - 2 * in, h - 2 * in, arc, arc);
			g.setColor(shade(argb, 0.6));
			g.setStroke(new BasicStroke(1));
			g.drawRoundRect(in, in, w - 1 - 2 * in, h - 1 - 2 * in, arc, arc);
			break;
		}
		case "oval":
			g.fillOval(in, in, w - 2 * in, h - 2 * in);
			break;
		case "outline":
			g.setStroke(new BasicStroke(2));
			g.drawRect(1, 1, w - 2, h - 2);
			break;
		case "dot": {
			int d = Math.max(2, Math.min(w, h) / 4);
			g.fillOval((w - d) / 2, h / 4 - d / 2, d, d);
			break;
		}
		case "star": {
			Polygon p = new Polygon();
			// Element k of n is turned by 72 degrees * k / n, which spreads the frames over one
			// point-to-point step of the star.
			double turn = Math.PI * 2 / 5 * k / Math.max(1, n);
			for (int i = 0; i < 10; i++) {
				// Even points lie on the outer radius, half the smaller side; odd points lie on
				// the inner radius, 0.2 of it.
				double r = (i % 2 == 0 ? 0.5 : 0.2) * Math.min(w, h);
				double a = -Math.PI / 2 + i * Math.PI / 5 + turn;
				p.addPoint((int) Math.round(w / 2.0 + r * Math.cos(a)), (int) Math.round(h / 2.0 + r * Math.sin(a)));
			}
			g.fillPolygon(p);
			break;
		}
		case "figure": {
			// Head, body and two arms; the arms rise a little further on each element.
			int head = Math.min(w, h) * 3 / 10;
			g.setColor(shade(argb, 1.45));
			g.fillOval((w - head) / 2, 0, head, head);
			g.setColor(c);
			int bw = w / 2;
			g.fillRoundRect((w - bw) / 2, head, bw, h - head, bw / 2, bw / 2);
			g.setColor(shade(argb, 0.6));
			g.setStroke(new BasicStroke(Math.max(2, w / 10)));
			int sy = head + h / 10;
			// lift cycles through four heights; with h = 48, element 3 raises the hands by 3 * 48
			// / 12 = 12 pixels.
			int lift = (k % 4) * h / 12;
			g.drawLine((w - bw) / 2, sy, w / 10, sy + h / 4 - lift);
			g.drawLine((w + bw) / 2, sy, w - w / 10, sy + h / 4 - lift);
			break;
		}
		case "needle": {
			// Angles run from pointing left (element 0) over the top to pointing right.
			double a = Math.PI + Math.PI * k / Math.max(1, n - 1);
			g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			int r = Math.min(w, h) / 2 - 2;
			g.drawLine(w / 2, h / 2, (int) Math.round(w / 2.0 + r * Math.cos(a)), (int) Math.round(h / 2.0 + r * Math.sin(a)));
			break;
		}
		case "spin": {
			AffineTransform t = g.getTransform();
			// Element k of n turns by 90 degrees * k / n about the centre; the saved transform is
			// restored so the label stays upright.
			g.rotate(Math.PI / 2 * k / n, w / 2.0, h / 2.0);
			g.fillRoundRect(w * 3 / 8, h / 12, w / 4, h * 5 / 6, w / 8, w / 8);
			g.setTransform(t);
			break;
		}
		default:
			throw new IllegalArgumentException("unknown shape " + shape);
		}
		if (!label.isEmpty()) {
			// Labels on boxes are at most size 28 and are centred over the whole element.
			label(g, label, 0, 0, w, h, c, 28);
		}
		g.dispose();
		return img;
	}

	/** Writes text centred in the box, as large as fits, dark on light colours and white on dark. */
	static void label(Graphics2D g, String text, int x, int y, int w, int h, Color bg, int maxSize) {
		// canDisplayUpTo returns -1 when every character can be shown, so bold is chosen only
		// then.
		Font base = bold.canDisplayUpTo(text) < 0 ? bold : plain;
		Font f = base;
		FontMetrics fm = null;
		// Sizes are tried from min(maxSize, 3/4 of h) down to 5, and the first whose width fits w
		// - 4 and whose height fits h is kept; if none fits, size 5 is used.
		for (int size = Math.min(maxSize, h * 3 / 4); size >= 5; size--) {
			f = base.deriveFont((float) size);
			fm = g.getFontMetrics(f);
			if (fm.stringWidth(text) <= w - 4 && fm.getAscent() + fm.getDescent() <= h) {
				break;
			}
		}
		// Luminance weighs red, green and blue by 299, 587 and 114 per thousand: yellow (255, 255,
		// 0) gives 225 and gets dark text, blue (0, 0, 255) gives 29 and gets white.
		int lum = (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000;
		g.setColor(lum > 150 ? new Color(0x17202A) : Color.WHITE);
		g.setFont(f);
		int tx = x + (w - fm.stringWidth(text)) / 2;
		// Centres the ascent-plus-descent box vertically, then moves down by the ascent to reach
		// the baseline.
		int ty = y + (h - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent();
		g.drawString(text, tx, ty);
	}

	/** A 9-slice button, an 8-piece frame or a 3-piece bar, cut from one drawn box. */
	static List<BufferedImage> pieces(String shape, int w, int h, int argb) {
		boolean bar = shape.equals("bar3");
		// The drawn box is 3 x 3 tiles for slice9 and frame8 and a single row of 3 tiles for bar3.
		int bh = bar ? h : h * 3;
		BufferedImage whole = new BufferedImage(w * 3, bh, BufferedImage.TYPE_INT_ARGB);
		// No antialiasing, so the edges cut between tiles stay hard.
		Graphics2D g = graphics(whole, false);
		if (shape.equals("frame8")) {
			g.setColor(new Color(argb, true));
			int t = Math.min(4, w / 2); // the band: half a tile, 4 px at most
			g.fillRect(0, 0, w * 3, t);
			g.fillRect(0, bh - t, w * 3, t);
			g.fillRect(0, 0, t, bh);
			g.fillRect(w * 3 - t, 0, t, bh);
		} else {
			// A 2-pixel dark border, the face colour inside it, and a 2-pixel light strip along
			// the top edge.
			g.setColor(shade(argb, 0.55));
			g.fillRect(0, 0, w * 3, bh);
			g.setColor(new Color(argb, true));
			g.fillRect(2, 2, w * 3 - 4, bh - 4);
			g.setColor(shade(argb, 1.3));
			g.fillRect(2, 2, w * 3 - 4, 2);
		}
		g.dispose();
		// Tile order: 0 TL, 1 T, 2 TR, 3 R, 4 BR, 5 B, 6 BL, 7 L, 8 centre (9-slice only).
		int[][] at = bar ? new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } }
				: new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 2, 1 }, { 2, 2 }, { 1, 2 }, { 0, 2 }, { 0, 1 }, { 1, 1 } };
		// frame8 takes the first eight tiles of the 9-slice order and drops the centre.
		int n = shape.equals("frame8") ? 8 : at.length;
		List<BufferedImage> el = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			BufferedImage e = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D eg = e.createGraphics();
			// Drawing the whole box shifted by the tile's column and row copies one tile: tile 3
			// at {2, 1} is shifted by -2w and -h.
			eg.drawImage(whole, -at[i][0] * w, -at[i][1] * h, null);
			eg.dispose();
			el.add(e);
		}
		return el;
	}

	/** A key sheet: element i is the key of sprite id i in keys.txt, 1.5 keys wide when marked wide. */
	static List<BufferedImage> keys(int w, int h, int argb) throws IOException {
		String[] label = new String[88];
		boolean[] wide = new boolean[88];
		// keys.txt lines hold an id, an optional label and an optional wide marker, split on
		// single spaces; ids run 0..87.
		for (String line : Files.readAllLines(SRC.resolve("keys.txt"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(" ");
			int id = Integer.parseInt(f[0]);
			label[id] = f.length > 1 ? f[1] : "";
			wide[id] = f.length > 2 && f[2].equals("wide");
		}
		List<BufferedImage> el = new ArrayList<>();
		Color c = new Color(argb, true);
		for (int i = 0; i < 88; i++) {
			// A wide key is 1.5 keys across: w = 20 gives 30.
			int kw = wide[i] ? w * 3 / 2 : w;
			BufferedImage img = new BufferedImage(kw, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = graphics(img, true);
			g.setColor(c);
			g.fillRoundRect(1, 1, kw - 2, h - 2, 6, 6);
			g.setColor(shade(argb, 0.6));
			g.drawRoundRect(1, 1, kw - 3, h - 3, 6, 6);
			if (!label[i].isEmpty()) {
				// The label is inset by 2 pixels and capped at 5/8 of the smaller key side.
				label(g, label[i], 2, 2, kw - 4, h - 4, c, Math.min(w, h) * 5 / 8);
			}
			g.dispose();
			el.add(img);
		}
		return el;
	}

	// ---------------------------------------------------------------------------------------
	// Fighter animations 248..261 in the run-length layout Fighter.LoadAnimations parses

	static final int IDLE = 0, IDLE2 = 1, WALK1 = 2, WALK2 = 3, WINDUP = 4, PUNCH = 5, KICK = 6, HIGHKICK = 7, BLOCK = 8,
			HIT = 9, HITHARD = 10, FALLEN = 11, DIZZY = 12, SUPER = 13, EPIC = 14, TAUNT = 15, WIN = 16, POSES = 17;

	/**
	 * Draws the 17 poses and run-length encodes each against a three-colour palette. It lists 18
	 * animations as one pose number per frame, then writes the header, the offset tables, the
	 * palette, the animations and the frames in that order.
	 */
	static byte[] fighter(int c) throws IOException {
		int argb = 0xFF000000 | CHAR_COLOUR[c];
		Color body = new Color(argb);
		Color dark = shade(argb, 0.5);
		Color light = shade(argb, 1.55);
		// Entry 0 is never used, because rle searches from 1; colours are stored as RGB without
		// alpha.
		int[] palette = new int[256];
		palette[1] = body.getRGB() & 0xFFFFFF;
		palette[2] = dark.getRGB() & 0xFFFFFF;
		palette[3] = light.getRGB() & 0xFFFFFF;

		List<byte[]> frames = new ArrayList<>();
		for (int p = 0; p < POSES; p++) {
			BufferedImage img = new BufferedImage(FW, FH, BufferedImage.TYPE_INT_ARGB);
			// Antialiasing is off, so every drawn pixel is fully opaque in exactly one palette
			// colour; blended edge pixels would make rle throw.
			Graphics2D g = graphics(img, false);
			pose(g, p, body, dark, light);
			g.dispose();
			frames.add(rle(img, palette));
		}

		int[][] anim = new int[18][];
		anim[0] = seq(HITHARD, 12);
		// The windup lasts two frames fewer than the character's punch hit frame, then the punch
		// pose holds for 6 frames; PUNCH_HIT 11 gives 9 windup frames.
		anim[1] = seq(WINDUP, PUNCH_HIT[c] - 2, PUNCH, 6);
		anim[2] = seq(WINDUP, KICK_HIT[c] - 2, KICK, 6);
		anim[3] = seq(WINDUP, KICK_HIT[c] - 2, HIGHKICK, 6);
		anim[4] = seq(IDLE, 1);
		// The block pose is held for 8 frames past the character's block loop frame.
		anim[5] = seq(BLOCK, BLOCK_LOOP[c] + 8);
		// A 10-frame pattern (4 + 3 + 3) repeated to at least EPIC_END + 8 frames; character 0
		// needs 137 and so gets 140.
		anim[6] = cycle(EPIC_END[c] + 8, EPIC, 4, PUNCH, 3, HIGHKICK, 3);
		anim[7] = seq(HITHARD, 8, FALLEN, 18);
		anim[8] = seq(HIT, 8);
		anim[9] = seq(HIT, 8);
		anim[10] = seq(IDLE, 6, IDLE2, 6);
		anim[11] = seq(IDLE, 1);
		anim[12] = seq(IDLE, 1);
		anim[13] = seq(WALK1, 5, WALK2, 5);
		anim[14] = seq(DIZZY, 10);
		// A 7-frame pattern; character 0 needs 104 + 8 = 112 frames, exactly 16 patterns.
		anim[15] = cycle(SUPER_END[c] + 8, SUPER, 4, PUNCH, 3);
		anim[16] = seq(TAUNT, 20);
		anim[17] = seq(WIN, 20);

		int animBytes = 0;
		for (int[] a : anim) {
			// Each animation takes a u16 count plus one u16 per frame.
			animBytes += 2 + 2 * a.length;
		}
		// Header: a 4-byte tag, a 4-byte size and five u16 fields make 18 bytes, then a 4-byte
		// offset for the palette, each animation and each frame: 18 + 4 * (1 + 18 + 17) = 162.
		int head = 18 + 4 * (1 + anim.length + frames.size());
		int paletteAt = head;
		// The palette takes 256 entries of 3 bytes, 768 in all; the animations follow it and the
		// frames come after both.
		int framesAt = paletteAt + 768 + animBytes;
		int size = framesAt;
		for (byte[] f : frames) {
			size += f.length;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("FRLE");
		// The size covers the whole blob, header included, and every offset counts from the blob's
		// first byte.
		out.writeInt(size);
		out.writeShort(FW);
		out.writeShort(FH);
		out.writeShort(1);
		out.writeShort(anim.length);
		out.writeShort(frames.size());
		out.writeInt(paletteAt);
		int at = paletteAt + 768;
		for (int[] a : anim) {
			out.writeInt(at);
			at += 2 + 2 * a.length;
		}
		at = framesAt;
		for (byte[] f : frames) {
			out.writeInt(at);
			at += f.length;
		}
		for (int rgb : palette) {
			// Each palette entry is written low byte first: blue, green, then red.
			out.write(rgb & 0xFF);
			out.write((rgb >> 8) & 0xFF);
			out.write((rgb >> 16) & 0xFF);
		}
		for (int[] a : anim) {
			out.writeShort(a.length);
			for (int e : a) {
				// Palette 0 in the top four bits, the image in the low twelve.
				out.writeShort(e);
			}
		}
		for (byte[] f : frames) {
			out.write(f);
		}
		return bytes.toByteArray();
	}

	/** Pairs of (pose, frames) in order. */
	static int[] seq(int... pairs) {
		// seq(IDLE, 6, IDLE2, 6) yields six 0s and then six 1s.
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < pairs.length; i += 2) {
			for (int j = 0; j < pairs[i + 1]; j++) {
				out.add(pairs[i]);
			}
		}
		return out.stream().mapToInt(Integer::intValue).toArray();
	}

	/** The (pose, frames) pairs repeated until at least len frames. */
	static int[] cycle(int len, int... pairs) {
		int[] one = seq(pairs);
		// The length rounds len up to whole patterns: len 137 with a 10-frame pattern gives (137 +
		// 9) / 10 * 10 = 140.
		int[] out = new int[(len + one.length - 1) / one.length * one.length];
		for (int i = 0; i < out.length; i++) {
			out[i] = one[i % one.length];
		}
		return out;
	}

	/**
	 * Runs over the W x H pixels in order: transparent pixels as cleared skips (up to 8192),
	 * opaque ones as fills of one palette index (up to 64).
	 */
	static byte[] rle(BufferedImage img, int[] palette) {
		// Reads the whole frame as ARGB ints, row by row.
		int[] px = img.getRGB(0, 0, FW, FH, null, 0, FW);
		int[] index = new int[px.length];
		for (int i = 0; i < px.length; i++) {
			// -1 marks a transparent pixel, which becomes part of a skip run.
			index[i] = -1;
			// Any nonzero alpha counts as opaque, and the RGB must match a palette entry exactly,
			// or the build stops.
			if ((px[i] >>> 24) != 0) {
				for (int p = 1; p < 256 && index[i] < 0; p++) {
					if (palette[p] == (px[i] & 0xFFFFFF)) {
						index[i] = p;
					}
				}
				if (index[i] < 0) {
					throw new IllegalStateException("colour not in the palette: " + Integer.toHexString(px[i]));
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < index.length) {
			int v = index[i];
			// A skip run holds up to 8192 pixels, so n - 1 fits in 13 bits; a fill run holds up to
			// 64, so n - 1 fits in 6 bits.
			int max = v < 0 ? 8192 : 64;
			int n = 1;
			while (i + n < index.length && index[i + n] == v && n < max) {
				n++;
			}
			if (v < 0) {
				// A skip writes 0x20 plus the top 5 bits of n - 1, then the low 8 bits: a
				// 300-pixel skip writes 0x21, 0x2B.
				out.write(0x20 | ((n - 1) >> 8));
				out.write((n - 1) & 0xFF);
			} else {
				// A fill writes 0x40 plus n - 1, then the palette index: 10 pixels of index 2
				// write 0x49, 0x02.
				out.write(0x40 | (n - 1));
				out.write(v);
			}
			i += n;
		}
		return out.toByteArray();
	}

	/**
	 * Leaves its colour and stroke set on g; later fills in pose set their own colour first.
	 */
	static void limb(Graphics2D g, Color c, int width, int x1, int y1, int x2, int y2) {
		g.setColor(c);
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * A pose in a 48 x 80 frame, facing right with the feet on the bottom row. Attacks reach to
	 * the right, hits lean or fly back, the fall lies flat and the win raises both arms.
	 */
	static void pose(Graphics2D g, int pose, Color body, Color dark, Color light) {
		// base is saved so that the lean for HIT and HITHARD can be undone; both exits restore it.
		AffineTransform base = g.getTransform();
		if (pose == HIT) {
			// HIT tilts back 0.2 rad about the feet at (24, 79) after moving 4 pixels right;
			// HITHARD rises 8 pixels and tilts 0.6 rad about (24, 44).
			g.translate(4, 0);
			g.rotate(-0.2, 24, 79);
		} else if (pose == HITHARD) {
			g.translate(2, -8);
			g.rotate(-0.6, 24, 44);
		}
		// The glow is drawn first, so the body covers it.
		if (pose == EPIC || pose == SUPER) {
			g.setColor(light);
			g.fillOval(pose == EPIC ? 4 : 30, pose == EPIC ? 0 : 12, pose == EPIC ? 40 : 18, pose == EPIC ? 40 : 24);
		}
		// The fallen pose draws only a leg, the body and the head along the bottom rows, then
		// returns early.
		if (pose == FALLEN) {
			limb(g, dark, 6, 34, 75, 45, 75);
			g.setColor(body);
			g.fillRoundRect(12, 68, 24, 12, 4, 4);
			g.setColor(light);
			g.fillOval(1, 67, 12, 12);
			g.setTransform(base);
			return;
		}
		// The win pose raises legs, body, head and shoulders by 4 pixels.
		int lift = pose == WIN ? 4 : 0;
		// Legs
		if (pose == WALK1) {
			limb(g, dark, 6, 19, 50, 12, 76);
			limb(g, dark, 6, 27, 50, 34, 76);
		} else if (pose == WALK2) {
			limb(g, dark, 6, 20, 50, 24, 76);
			limb(g, dark, 6, 26, 50, 22, 76);
		} else if (pose == KICK) {
			limb(g, dark, 6, 18, 50, 16, 76);
			limb(g, dark, 7, 27, 48, 44, 48);
		} else if (pose == HIGHKICK) {
			limb(g, dark, 6, 18, 50, 16, 76);
			limb(g, dark, 7, 27, 48, 44, 26);
		} else {
			limb(g, dark, 6, 19, 50 - lift, 19, 76 - lift);
			limb(g, dark, 6, 27, 50 - lift, 27, 76 - lift);
		}
		// Body and head
		int sink = pose == IDLE2 ? 1 : 0;
		g.setColor(body);
		g.fillRoundRect(15, 18 + sink - lift, 16, 32 - sink, 6, 6);
		g.setColor(light);
		g.fillOval(16, 3 + sink - lift, 14, 14);
		// Arms
		int sy = 22 - lift;
		switch (pose) {
		case WINDUP:
			limb(g, dark, 5, 30, sy, 10, sy + 4);
			limb(g, dark, 5, 16, sy, 10, sy + 16);
			break;
		case PUNCH:
		case SUPER:
			limb(g, dark, 6, 30, sy, 45, sy);
			limb(g, dark, 5, 16, sy, 10, sy + 16);
			break;
		case BLOCK:
			g.setColor(dark);
			// Blocking draws a dark bar in front of the body instead of arms.
			g.fillRect(31, 6, 8, 40);
			break;
		case HIT:
		case HITHARD:
			limb(g, dark, 5, 16, sy, 4, sy - 12);
			limb(g, dark, 5, 30, sy, 36, sy - 14);
			break;
		case DIZZY:
			limb(g, dark, 5, 16, sy, 12, sy + 18);
			limb(g, dark, 5, 30, sy, 34, sy + 18);
			g.setColor(light);
			g.fillOval(6, 0, 6, 6);
			g.fillOval(36, 2, 6, 6);
			break;
		case EPIC:
		case TAUNT:
			limb(g, dark, 5, 30, sy, 32, 1);
			limb(g, dark, 5, 16, sy, pose == EPIC ? 14 : 10, pose == EPIC ? 1 : sy + 16);
			break;
		case WIN:
			limb(g, dark, 5, 16, sy, 6, 2);
			limb(g, dark, 5, 30, sy, 40, 2);
			break;
		default:
			limb(g, dark, 5, 16, sy, 12, sy + 18);
			limb(g, dark, 5, 30, sy, 38, sy + 8);
			break;
		}
		g.setTransform(base);
	}
}
