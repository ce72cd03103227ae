/*
 * A TextView that sets one of four Lato typefaces from the app's assets, chosen by the fontName
 * attribute of the fontSelect styleable. The attribute-taking constructors map that value to a
 * font key. applyFont turns the key into an asset path through getFontPath and createTypeface, and
 * skips the work when the key is unchanged. The one-argument constructor sets no font.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.enocta.com.nativeplayer.R;

public class NPTextView extends TextView {
    /**
     * Last applied font key; it starts empty, so the first applyFont call with a real key loads a
     * typeface.
     */
    private String font = "";
    public NPTextView(@NonNull Context context) {
        super(context);
    }

    public NPTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    public NPTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontFromAttributes(context,attrs);
    }

    private void applyFontFromAttributes(Context context, AttributeSet attrs) {
        // Layout previews skip font loading entirely.
        if (!isInEditMode()) {
            String selectedFont = "regular";
            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.fontSelect);
                // The enum value is read as an int and turned into a string for the switch; a
                // missing attribute defaults to 0, which selects light rather than regular.
                String fontName = typedArray.getInt(R.styleable.fontSelect_fontName, 0)+"";
                typedArray.recycle();
                switch (fontName) {
                    case "0":{
                        selectedFont = "light";
                        break;
                    }
                    case "2":{
                        selectedFont = "medium";
                        break;
                    }
                    case "3":{
                        selectedFont = "bold";
                        break;
                    }
                    default:{
                        selectedFont = "regular";
                        break;
                    }
                }
            }
            applyFont(getContext(), selectedFont);
        }
    }

    public String getFontPath(String font){
        switch (font){
            case "light":{
                return "fonts/Lato-Light.ttf";
            }
            case "medium":{
                return "fonts/Lato-Medium.ttf";
            }
            case "bold":{
                return "fonts/Lato-Bold.ttf";
            }
            default:{
                return "fonts/Lato-Regular.ttf";
            }
        }
    }

    public Typeface createTypeface(Context context, String font){
        return Typeface.createFromAsset(context.getAssets(), getFontPath(font));
    }

    public void applyFont(Context context,String font) {
        // Repeated calls with the same key do nothing, so no asset is reloaded.
        if(this.font.equals(font)) return;
        this.font = font;
        final Typeface tActive = createTypeface(context,this.font);
        setTypeface(tActive);
        int flags = getPaintFlags();
        // Adds subpixel positioning while keeping the paint flags already set.
        flags |= Paint.SUBPIXEL_TEXT_FLAG;
        setPaintFlags(flags);
    }
}
