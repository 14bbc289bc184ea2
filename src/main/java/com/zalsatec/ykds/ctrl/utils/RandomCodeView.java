package com.zalsatec.ykds.ctrl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a picture code (captcha): the characters of the code, each tilted and coloured at random,
 * over noise lines. Without a code set, it makes up a random four-character one.
 */
public class RandomCodeView {

    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int CODE_LENGTH = 4;
    private static final int LINES = 5;

    private static RandomCodeView instance;

    private final Random random = new Random();
    private String code;

    public static synchronized RandomCodeView getInstance() {
        if (instance == null) {
            instance = new RandomCodeView();
        }
        return instance;
    }

    public String getCode() {
        return code;
    }

    public RandomCodeView setCode(String code) {
        this.code = code;
        return this;
    }

    public Bitmap getBitmap() {
        if (code == null || code.length() == 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < CODE_LENGTH; i++) {
                sb.append(CHARS[random.nextInt(CHARS.length)]);
            }
            code = sb.toString();
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        float step = WIDTH / (float) (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            canvas.save();
            float x = step * (i + 0.5f) + random.nextInt(10);
            float y = HEIGHT * 0.7f + random.nextInt(10) - 5;
            canvas.rotate(random.nextInt(40) - 20, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
