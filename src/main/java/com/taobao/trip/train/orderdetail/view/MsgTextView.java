/*
 * Draws its own text instead of using TextView's layout. onDraw takes the view's paint and current
 * text color and asks splitLines to break the text into chunks that fit a reduced width. It then
 * draws each chunk from the left edge, one baseline per chunk. Breaks fall between characters, not
 * words, so a word can be split across lines.
 */
package com.taobao.trip.train.orderdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 按控件宽度逐字拆行并自行绘制文字的 TextView。
 */
public class MsgTextView extends TextView {

    public MsgTextView(Context context) {
        super(context);
    }

    public MsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();

        textPaint.setColor(getCurrentTextColor());

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // Ascent is negative, so descent minus ascent gives the full font height. The first
        // baseline sits one such height down, and each later one moves by that height plus the
        // font's leading.
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        float nextY = lineHeight;
        String text = !TextUtils.isEmpty(getText()) ? getText().toString() : "";
        // The width passed to the splitter is the view width minus one text size. For example, a
        // 300px view with 30px text gives 270px per line, although drawing itself starts at x = 0.
        float leftMargin = getTextSize();
        float width = getWidth() - leftMargin;

        String[] lines = splitLines(text, textPaint, width);

        System.out.printf("line indexs: %s\n", Arrays.toString(lines));
        for (String line : lines) {
            // An array slot the splitter never filled is null, so it is drawn as an empty string.
            line = TextUtils.isEmpty(line) ? "" : line;
            canvas.drawText(line, 0, nextY, textPaint);
            nextY += lineHeight + fontMetrics.leading;
        }
    }

    /**
     * Text that measures within maxWidth comes back as one line, and empty text gives a single ""
     * line. Otherwise the array is sized ceil(total / maxWidth); for example, 650px of text at
     * 270px gives 3 slots. A window [lastIndex, index) then grows one character at a time and is
     * cut whenever its measured width passes maxWidth.
     */
    private String[] splitLines(String text, Paint paint, float maxWidth) {
        int len = text.length();
        float width = paint.measureText(text);

        if (width <= maxWidth) {
            String[] lines = new String[1];
            lines[0] = text;
            return lines;
        } else {
            int maxLines = (int) Math.ceil(width / maxWidth);
            String[] lines = new String[maxLines];

            int currentLine = 0;
            for (int lastIndex = 0, index = 1; lastIndex < len; index++) {

                width = paint.measureText(text, lastIndex, index);
                if (width > maxWidth) {
                    // The cut keeps the character that pushed the width past the limit, and the
                    // next line starts right after it.
                    lines[currentLine++] = (String) text.subSequence(lastIndex, index);
                    lastIndex = index;
                }
                // When the window reaches the end of the text, what is left becomes the final
                // line. After a cut exactly at the end, that final line is empty.
                if (index == len) {
                    lines[currentLine] = (String) text.subSequence(lastIndex, index);
                    break;
                }
            }

            return lines;
        }
    }
}
