package com.game.cfph.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.game.cfph.BuildManager;
import com.game.cfph.CFPActivity;
import com.game.cfph.StringTable;
import com.game.cfph.entity.Hero;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/**
 * 游戏常用值记录对象,
 * 通常就是记录一些不经常变化的内部变量和图片资源。
 */
public final class GameUtils {

	public static boolean isFirst = true;

	public static boolean vibrateEnabled = true;

	public static boolean isPlaying = false;

	public static boolean isPaused = false;

	/**
	 * 道具按顺序排列
	 * 0:ID
	 * 1:商品名称
	 * 2:消耗钱数
	 */
	public static final String shopItems[] = new String[] {
			"130204135456", "激活正版游戏", "4.0",
			"130204135552", "经验加倍", "1.0",
			"130204135737", "特殊道具", "0.5",
			"130204135828", "3万金币", "1.0",
			"130204140053", "小礼包", "5.0",
			"130204140142", "大礼包", "9.0",
			"130204140230", "新建碉堡", "1.0",
			"130204140318", "火力全开", "2.0",
			"130204140357", "快速升级", "1.0",
			"130204140439", "武器解锁", "3.0"
	};

	public static int levelCount;

	public static int stageCount;

	public static int[] levelThresholds = new int[] { 1000, 3000, 7000};

	public static boolean musicOn;
	
	public static boolean soundOn;
	
	public static boolean vibrateOn;
	
	public static int scoreA;
	
	public static int scoreB;
	
	public static boolean paused;
	
	public static boolean gameOver;
	
	public static boolean running;
	
	public static boolean loaded;
	public static long startTime;
	public static long pauseTime;
	public static int heroX;
	public static int heroY;
	public static Hero hero;
	/** The level being played, and its bunker count. */
	public static GameState gameState = new GameState();
	/** Medals the last battle gained: pairs of medal index and grade 1 to 3, or null. */
	public static Vector rankEntries;
	/** The marks of a medal's grades 1 to 3, as the result panel shows them. */
	public static String[] rankLabels = new String[] { "\u2605", "\u2605\u2605", "\u2605\u2605\u2605" };
	public static byte direction;
	public static Vector items;
	public static float speed;
	private static byte keyA = 111;
	private static byte keyB = 100;
	private static String idText = "0";
	public static Bitmap heroImage;
	public static Bitmap bgImage;
	public static Bitmap enemyImage;
	public static Bitmap itemImage;
	public static byte level;
	public static float scale;
	public static int viewX;
	public static int viewY;
	public static float offsetX;
	public static float offsetY;
	public static short[][] map = null;
	public static byte mapTheme = 0;
	public static byte mapWidth = 0;
	public static byte selected = -1;
	private static Random random = new Random();
	public static boolean warned;
	public static boolean enabled = true;
	public static String[] lines = null;
	public static boolean dirty;
	/** The game's logical screen: the view scales it to fit. */
	public static int screenWidth = 480;
	public static int screenHeight = 320;
	/** Where the current touch went down (and moved), and where it was released. */
	public static int touchX;
	public static int touchY;
	public static int releaseX;
	public static int releaseY;
	public static int lastTouchX;
	public static int lastTouchY;
	public static boolean backPressed;
	public static boolean screenLocked;
	/** When the banner was last shown or refreshed; -1 while the takeover ad is up. */
	public static long adShowTime;
	public static float lastAccelX;
	public static float lastAccelY;
	public static float tiltX = 5F;
	public static float tiltY;
	public static Bitmap goldImage;
	public static Bitmap number2Image;
	public static Bitmap number2AltImage;
	public static Bitmap starImage;
	public static boolean sdkEnabled;
	public static boolean gameLoaded;
	/** Set by the menu's "continue": the level then loads the saved board. */
	public static boolean continueSelected;

	/**
	 * idText is only ever "0" or the output of String.valueOf on an int, so parsing it does not
	 * throw.
	 */
	public static int getIdValue() {
		return Integer.parseInt(idText);
	}

	// 读取大端序的4字节整数
	private static int readLength(InputStream inputStream) {
		int length = 0;
		try {
			// Big-endian order: bytes 0x00, 0x00, 0x01, 0x02 give 258. On IOException the result
			// stays 0.
			int a = (inputStream.read() << 24) & 0xff000000;
			int b = (inputStream.read() << 16) & 0x00ff0000;
			int c = (inputStream.read() << 8) & 0x0000ff00;
			int d = (inputStream.read() << 0) & 0x000000ff;
			length = a + b + c + d;
		} catch (IOException e) {
		}
		return length;
	}

	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			// Any failure or a null id yields "", so callers never receive null.
			deviceId = ((TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (deviceId == null) {
			return "";
		}
		return deviceId;
	}

	/**
	 * Splits str into lines no wider than expectedWidth as measured by TextMeasurer with style. If
	 * anything throws, the lines gathered so far are returned.
	 */
	public static Vector wrapText(String str, int expectedWidth,
			String breakingChars, int style) {
		Vector lines = new Vector();
		try {
			int start;
			// Each line's break search starts from the previous line's break position. The first
			// search starts at 1.
			int end = 1;
			while (!str.equals("")) {
				start = end;
				end = str.indexOf("\n");
				// A newline is used as the break only when the text before it fits the width.
				if (end > 0
						&& TextMeasurer.getWidth(
								str.substring(0, end), style) >= expectedWidth) {
					end = -1;
				}
				if (end == -1) {
					if (start > str.length()) {
						end = str.length();
					} else {
						int step;
						step = -1;
						// Walks forward if the current guess fits and backward otherwise. It stops
						// when the prefix fits but one more character would not.
						if (TextMeasurer.getWidth(str.substring(0,
								start), style) <= expectedWidth) {
							step = 1;
						}
						if (start < str.length()) {
							end = start;
							while (!((TextMeasurer.getWidth(str.substring(0,
									end), style) <= expectedWidth) && !(TextMeasurer.getWidth(
									str.substring(0, end + 1), style) <= expectedWidth))) {
								end += step;
								if (end == str.length()) {
									break;
								}
							}
						} else {
							end = start;
						}
					}
					// Moves the break back to just after the last breaking character. When there
					// is none, the width break stands.
					if (breakingChars.equals("") || end >= str.length()) {
					} else {
						int i = end;
						while (!(breakingChars.indexOf(str.substring(
								i - 1, i)) != -1)) {
							i--;
							if (i == 0) {
								break;
							}
						}
						// 找不到断行字符时保持原断点
						if (i != 0) {
							end = i;
						}
					}
				}
				lines.addElement(str.substring(0, end));
				if (end != str.length()) {
					str = str.substring(end);
					// A newline at the break is consumed so the next line does not start with it.
					if (str.substring(0, 1).equals("\n")) {
						str = str.substring(1);
					}
				} else {
					str = "";
				}
			}
		} catch (Exception e) {
		}
		return lines;
	}

	/** The player's paid currency as the platform last reported it (BuildManager.refresh). */
	public static int money;
	/** The product being bought: it indexes shopItems (three entries an item) and R.array.buy_name. */
	public static int buyItemIndex;
	/** The products again, three entries an item, with their prices in the paid currency. */
	public static String[] payInfo;
	/** The product that dialog type 7 offers for the paid currency. */
	public static int itemIndex;
	public static boolean purchasing;
	/** 1 while the guide leads the player from the briefing to a weapon upgrade. */
	public static byte guideStep;
	/** The weapon just bought, for dialog type 22: type 0 is a gun, 1 a cannon. */
	public static byte selectionType;
	public static byte selectedValue;

	public static int getMoney() {
		return money;
	}

	/** A negative amount spends the paid currency, a positive one tops it up; see sendStatus. */
	public static void changeMoney(int amount) {
		sendStatus(amount);
	}

	public static void sendStatus(int val) {
		Message message = new Message();
		// Negative values are sent as what 2 with their magnitude and set the flag. Others are
		// sent as what 3.
		if (val < 0) {
			message.what = 2;
			val = -val;
			BuildManager.statusNegative = true;
		} else {
			message.what = 3;
		}
		message.arg1 = val;
		CFPActivity.instance.handler.sendMessage(message);
	}

	public static void sendInfo(String str) {
		Message message = new Message();
		message.what = 106;
		message.getData().putString("info", str);
		CFPActivity.instance.handler.sendMessage(message);
	}

	public static boolean isInViewport(int x, int y, int width, int height) {
		return isInViewportAt(x, y, width, height, viewX, viewY);
	}

	public static boolean isInViewportAt(int x, int y, int width, int height,
			int pointX, int pointY) {
		// The point (pointX, pointY) is tested as a 1x1 box against the rectangle shifted by the
		// screen origin.
		return overlaps(StringTable.ScreenLayout.originX + x, StringTable.ScreenLayout.originY + y,
				width, height, pointX, pointY, 1, 1);
	}

	public static boolean overlaps(int x1, int y1, int width, int height,
			int x2, int y2, int width2, int height2) {
		// Comparisons are strict, so rectangles that only touch do not overlap. For example, x1=0
		// with width=10 and x2=10 gives false.
		if ((x1 + width > x2) && (x1 < x2 + width2) && (y1 + height > y2)
				&& (y1 < y2 + height2)) {
			return true;
		}
		return false;
	}

	public static byte[] scramble(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			// XORs each byte with both keys, in place. Running scramble twice gives back the input.
			data[i] = (byte) (data[i] ^ keyA ^ keyB);
		}
		return data;
	}

	public static String getMacAddress(Context context) {
		String macAddress = null;
		try {
			macAddress = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
					.getMacAddress();
		} catch (Exception e) {
		}
		if (macAddress == null) {
			return "";
		}
		return macAddress;
	}

	public static void setIdValue(int id) {
		idText = String.valueOf(id);
	}

	public static boolean isInViewportB(int x, int y, int width, int height) {
		return isInViewportAt(x, y, width, height, viewX, viewY);
	}

	public static boolean isInHeroArea(int x, int y, int width, int height) {
		return isInViewportAt(x, y, width, height, heroX, heroY);
	}

	public static Bitmap loadBitmap(int id) {
		// Returns null if reading the resource fails.
		Bitmap bitmap = null;
		try {
			InputStream inputStream = CFPActivity.instance.getResources()
					.openRawResource(id);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inTempStorage = new byte[12 * 1024];
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	// 资源中去掉了PNG文件头, 读取时补回
	public static Bitmap loadPng(int id) {
		Bitmap pngsrc = null;
		try {
			InputStream inputStream = StringTable.TextResources
					.openRawResource(id);
			// The resource starts with a 4-byte big-endian length of the data that follows.
			int length = readLength(inputStream);
			// The 16 fixed bytes go in front, followed by length bytes from the stream.
			byte inbuf[] = new byte[length + 16];
			byte buf[] = { (byte) -119, (byte) 80, (byte) 78, (byte) 71,
					(byte) 13, (byte) 10, (byte) 26, (byte) 10, (byte) 0,
					(byte) 0, (byte) 0, (byte) 13, (byte) 73, (byte) 72,
					(byte) 68, (byte) 82 };
			for (int i = 0; i < buf.length; i++) {
				inbuf[i] = buf[i];
			}
			// One read may return fewer bytes than asked; readFully reads until inbuf is full.
			new java.io.DataInputStream(inputStream).readFully(inbuf, 16, inbuf.length - 16);
			inputStream.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inTempStorage = new byte[12 * 1024];
			pngsrc = BitmapFactory.decodeByteArray(inbuf, 0, inbuf.length,
					options);
		} catch (IOException e) {
		}
		return pngsrc;
	}

	public static boolean isTouched(int x, int y, int width, int height) {
		return isInViewportAt(x, y, width, height, touchX, touchY);
	}

	/** Like isTouched, for content drawn shifted by the screen layout's offset. */
	public static boolean isTouchInRect(int x, int y, int width, int height) {
		return isTouched(x + StringTable.ScreenLayout.offsetX, y + StringTable.ScreenLayout.offsetY, width, height);
	}

	/** A start-up setting of this install; 0 when none was stored. */
	public static int readSetting(int index) {
		return CFPActivity.instance.getSharedPreferences("settings", 0).getInt(String.valueOf(index), 0);
	}

	public static int randomInt(int bound) {
		if (bound > 0) {
			// Clearing the sign bit keeps the result in 0..bound-1. A bound of zero or less
			// returns 0.
			return (random.nextInt() & 2147483647) % bound;
		}
		return 0;
	}
}
