/*
 * Keeps a vertical column of text blocks and image blocks inside one LinearLayout, the scroll
 * view's only child. lastFocusEdit marks where an image goes; focus changes, inserts and merges
 * all update it. Inserting an image splits the target text block at the cursor into text, image,
 * text, and removing an image joins the text blocks on either side. Text edits report through
 * changeCallBack. The filling flag mutes it while the editor moves text itself, so insertText and
 * insertImageByURL report nothing, and insertImage and removeImage report once each.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.bean.dynamic.ImageSize;
import com.syvavel.landclub.coach.AddCourseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor of text blocks and image blocks, one under the other. Images go in at the cursor of
 * the last focused text block, which splits there. {@link #getRichEditData()} reads the blocks
 * back as entities: type 1 for text, type 2 for an image (its local path or stored key).
 */
public class RichTextEditor extends ScrollView {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    /** Called when the user taps into the editor. */
    public interface LayoutClickListener {
        void layoutClick();
    }

    /**
     * Every child is either an EditText or a FrameLayout from createImageBlock whose first child
     * is a DataImageView. The casts in onKey and getRichEditData rely on this.
     */
    private final LinearLayout allLayout;
    /**
     * The target of insertImage. A merge can remove this block from the column, so insertImage
     * checks its parent before using it.
     */
    private EditText lastFocusEdit;
    private LayoutClickListener layoutClickListener;
    /**
     * Only insertText and insertImageByURL set it, so edits report nothing until one of them has
     * run. Each call replaces the earlier callback.
     */
    private AddCourseActivity.initStateCallBack changeCallBack;
    /**
     * True while the editor changes text itself, so afterTextChanged does not report those
     * changes.
     */
    private boolean filling;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the column to the full height, so taps below the last
        // block still reach its click listener.
        setFillViewport(true);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A tap below the blocks goes to the last text block.
        allLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText last = lastEdit();
                if (last != null) {
                    last.requestFocus();
                    // The cursor goes to the end of the text. The keyboard is asked for because
                    // requestFocus alone does not open it.
                    last.setSelection(last.length());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(last, 0);
                    }
                }
                if (layoutClickListener != null) {
                    layoutClickListener.layoutClick();
                }
            }
        });
        // The starting text block, the only one given a hint.
        lastFocusEdit = createEdit("");
        lastFocusEdit.setHint("请输入内容");
        allLayout.addView(lastFocusEdit);
    }

    private int dp(float v) {
        // Converts dp to pixels at the current density. The cast drops the fraction, so 1.5 dp at
        // density 1 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLayoutClickListener(LayoutClickListener listener) {
        layoutClickListener = listener;
    }

    public EditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && lastFocusEdit != null) {
            imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
        }
    }

    private EditText createEdit(CharSequence text) {
        final EditText edit = new EditText(getContext());
        // A null background removes the field's default frame, so the blocks read as one document.
        edit.setBackground(null);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        edit.setPadding(dp(10), dp(6), dp(10), dp(6));
        edit.setText(text);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each block that gains focus becomes the image target. Losing focus leaves
                    // the target unchanged.
                    lastFocusEdit = (EditText) v;
                }
            }
        });
        edit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && layoutClickListener != null) {
                    layoutClickListener.layoutClick();
                }
                // Returning false lets the EditText still handle the touch and place its cursor.
                return false;
            }
        });
        // Backspace at the start of a block removes the deletable image block just above it.
        edit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down with an empty selection at offset 0 qualifies. A delete with
                // text selected, or in mid-text, goes to normal editing.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                    int index = allLayout.indexOfChild(edit);
                    // Only an image block with more than one child has a delete button, so
                    // read-only images, which hold just the image, are not removed by backspace.
                    if (index > 0 && !(allLayout.getChildAt(index - 1) instanceof EditText)
                            && ((FrameLayout) allLayout.getChildAt(index - 1)).getChildCount() > 1) {
                        removeImage(allLayout.getChildAt(index - 1));
                        // Consuming the key keeps the EditText from also handling this delete.
                        return true;
                    }
                }
                return false;
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including a setText made during an insert, goes through
                // changed, where filling may mute it.
                changed();
            }
        });
        return edit;
    }

    private void changed() {
        if (!filling && changeCallBack != null) {
            changeCallBack.callBack(0);
        }
    }

    private EditText lastEdit() {
        // Searching from the bottom skips a trailing read-only image and finds the text block
        // above it.
        for (int i = allLayout.getChildCount() - 1; i >= 0; i--) {
            if (allLayout.getChildAt(i) instanceof EditText) {
                return (EditText) allLayout.getChildAt(i);
            }
        }
        return null;
    }

    /** Appends a text block, filling the last block instead when it is an empty text block. */
    public void insertText(CharSequence text, AddCourseActivity.initStateCallBack callBack) {
        changeCallBack = callBack;
        // Muted so that loading saved content does not count as a user edit.
        filling = true;
        View last = allLayout.getChildAt(allLayout.getChildCount() - 1);
        // When the column ends with an empty text block, such as the starting one, the text goes
        // into that block instead of a new one.
        if (last instanceof EditText && ((EditText) last).length() == 0) {
            ((EditText) last).setText(text);
            lastFocusEdit = (EditText) last;
        } else {
            lastFocusEdit = createEdit(text);
            allLayout.addView(lastFocusEdit);
        }
        filling = false;
    }

    /** Inserts the image file at path at the cursor of the last focused text block. */
    public void insertImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode reads only the bounds, so the full size is known without loading any
        // pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // The target is the view's width, or the screen width before layout.
        int width = imageWidth(0);
        opts.inSampleSize = 1;
        // The sample doubles while the halved width still reaches the target. A 4000 px image on a
        // 1080 px view samples at 2 and decodes at 2000 px, because 1000 px would fall short.
        while (opts.outWidth / (opts.inSampleSize * 2) >= width) {
            opts.inSampleSize *= 2;
        }
        ImageSize size = null;
        // When the bounds are not positive, no size is recorded and the block falls back to
        // wrap-content height.
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            size = new ImageSize();
            size.setWidth(opts.outWidth);
            size.setHeight(opts.outHeight);
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

        // The remembered block is used only while it is still in the column. Otherwise the last
        // text block takes its place.
        EditText edit = lastFocusEdit != null && lastFocusEdit.getParent() == allLayout ? lastFocusEdit : lastEdit();
        int index = allLayout.indexOfChild(edit);
        // Without focus the cursor means nothing, and the image goes after the block's text.
        int cursor = edit.hasFocus() ? edit.getSelectionStart() : -1;
        // A missing selection also puts the image after the block's text.
        if (cursor < 0) {
            cursor = edit.length();
        }
        // The text after the cursor moves into a new block below the image. For "abcdef" with the
        // cursor at 2, the first block keeps "ab" and the new block gets "cdef".
        CharSequence after = edit.getText().subSequence(cursor, edit.length());
        // Muted so the split reports a single change at the end instead of one per step.
        filling = true;
        edit.getText().delete(cursor, edit.length());
        // The file path is stored as the block's content.
        FrameLayout block = createImageBlock(path, size, 0, false);
        ((DataImageView) block.getChildAt(0)).setImageBitmap(bitmap);
        // The image goes right after the split block, and the moved text right after the image.
        allLayout.addView(block, index + 1);
        EditText next = createEdit(after);
        allLayout.addView(next, index + 2);
        filling = false;
        // Focus and cursor go to the start of the text that followed the image.
        next.requestFocus();
        next.setSelection(0);
        lastFocusEdit = next;
        changed();
    }

    /**
     * Appends an image loaded from url, recorded under key. margin is the room in px left beside
     * the image across the screen; size, when known, fixes its height. A read-only image has no
     * delete button. A text block follows an editable image so that typing can go on below it.
     */
    public void insertImageByURL(String key, String url, int margin, ImageSize size, boolean readOnly,
                                 AddCourseActivity.initStateCallBack callBack) {
        changeCallBack = callBack;
        filling = true;
        FrameLayout block = createImageBlock(key, size, margin, readOnly);
        // Appended at the end of the column, not at the cursor.
        allLayout.addView(block);
        if (!readOnly) {
            lastFocusEdit = createEdit("");
            allLayout.addView(lastFocusEdit);
        }
        filling = false;
        // Glide loads the picture asynchronously into the block's image view, which is already in
        // the layout.
        Glide.with(getContext()).load(url).into((ImageView) block.getChildAt(0));
    }

    private int imageWidth(int margin) {
        // getWidth is 0 before layout, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The result is at least 1, so a margin wider than the screen cannot give a zero or
        // negative width.
        return Math.max(1, width - margin);
    }

    private FrameLayout createImageBlock(String content, ImageSize size, int margin, boolean readOnly) {
        final FrameLayout block = new FrameLayout(getContext());
        // The tag carries the size, possibly null, to getRichEditData.
        block.setTag(size);
        DataImageView image = new DataImageView(getContext());
        image.setAbsolutePath(content);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (size != null && size.getWidth() > 0) {
            // The height keeps the image's aspect ratio at the given width. With a width of 1000
            // and a 4000 × 3000 size it is 1000 × 3000 / 4000 = 750. Multiplying before dividing
            // keeps integer precision.
            height = imageWidth(margin) * size.getHeight() / size.getWidth();
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Half the margin goes on each side, which matches the margin taken off in imageWidth.
        block.setPadding(margin / 2, dp(4), margin / 2, dp(4));
        block.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (!readOnly) {
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            delete.setGravity(Gravity.CENTER);
            delete.setBackgroundColor(0x88000000);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(block);
                }
            });
            // The 30 dp delete button sits over the image's top end corner. Its presence is also
            // how backspace tells an editable image from a read-only one.
            block.addView(delete, new FrameLayout.LayoutParams(dp(30), dp(30), Gravity.TOP | Gravity.END));
        }
        return block;
    }

    /** Removes an image block and joins the text blocks on either side of it. */
    private void removeImage(View block) {
        int index = allLayout.indexOfChild(block);
        // A block that is already gone is ignored, so a repeated delete tap does nothing.
        if (index < 0) {
            return;
        }
        allLayout.removeViewAt(index);
        // After the removal, index points at the block that followed the image.
        View before = index > 0 ? allLayout.getChildAt(index - 1) : null;
        View after = index < allLayout.getChildCount() ? allLayout.getChildAt(index) : null;
        if (before instanceof EditText && after instanceof EditText) {
            EditText prev = (EditText) before;
            // The cursor stays at the seam: joining "ab" and "cd" puts it at 2.
            int cursor = prev.length();
            filling = true;
            prev.append(((EditText) after).getText());
            allLayout.removeView(after);
            filling = false;
            prev.requestFocus();
            prev.setSelection(cursor);
            lastFocusEdit = prev;
        }
        // This reports even when there was nothing to join, such as for an image at the end.
        changed();
    }

    /** The blocks in order: non-blank text blocks as type 1, image blocks as type 2. */
    public List<Entity> getRichEditData() {
        List<Entity> data = new ArrayList<Entity>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            Entity entity = new Entity();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Whitespace-only blocks are left out. Non-blank text keeps its surrounding spaces
                // exactly as typed.
                if (text.trim().length() == 0) {
                    continue;
                }
                entity.setType(TYPE_TEXT);
                entity.setContent(text);
            } else {
                DataImageView image = (DataImageView) ((FrameLayout) child).getChildAt(0);
                entity.setType(TYPE_IMAGE);
                // The content is the local path for an inserted file, or the key for an image
                // loaded from a url.
                entity.setContent(image.getAbsolutePath());
                entity.setSize((ImageSize) child.getTag());
            }
            data.add(entity);
        }
        return data;
    }
}
