/*
 * Wraps a view that contains a text input and an image button, showing the button only while the
 * input has focus, holds text and clearing is enabled. Tapping the button empties the input.
 * Visibility is recomputed on every text change and every focus change. Focus events are then
 * passed on to an optional listener.
 */
package com.taobao.trip.train.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.taobao.trip.train.R;

public class EditTextWidthClearButton implements View.OnClickListener, View.OnFocusChangeListener{
    private EditText editText;
    private ImageView clearButton;
    private int clearMode;
    private boolean clearEnabled=true;
    private View.OnFocusChangeListener focusListener;


    private View rootView;
    /**
     * The flag is read only at the next text or focus change, so a button that is already showing
     * stays visible until then.
     */
    public void setClearEnabled(boolean enabled){
        this.clearEnabled=enabled;
    }

    /**
     *  EditText widget with a clear button,
     *
     *
     * @param view input view
     */

    public EditTextWidthClearButton (View view) {
        this.rootView = view;
        // Both child views are looked up once here, so the root view must already contain both
        // ids.
        initViews();

    }

    public EditText getEditText(){
        return editText;
    }

    public ImageView getClearButton(){
        return clearButton;
    }

    public void setText(String text){
        editText.setText(text);
    }

    private void initViews(){
        editText = (EditText)rootView.findViewById(R.id.trip_et_input);
        clearButton = (ImageView)rootView.findViewById(R.id.trip_iv_clear);
        clearButton.setOnClickListener(this);
        // Starts hidden because the input has neither focus nor text yet.
        clearButton.setVisibility(View.GONE);
        // This takes the EditText's single focus-listener slot, so outside code must register
        // through setFocusChangeListener to still receive focus events.
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!editText.hasFocus()){
                    clearButton.setVisibility(View.GONE);
                }else if(editText.getText().length()==0){
                    clearButton.setVisibility(View.GONE);
                }else{
                    clearButton.setVisibility(clearEnabled ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Clearing triggers onTextChanged with length 0, which hides the button.
        editText.setText(null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean hasText=editText.getText().toString().length()>0;
        clearButton.setVisibility((hasText&&hasFocus&&clearEnabled) ? View.VISIBLE : View.GONE);
        if(focusListener!=null){
            // Forwarded only after the button's visibility has been updated.
            focusListener.onFocusChange(v, hasFocus);
        }
    }
    public void setFocusChangeListener(View.OnFocusChangeListener focusListener){
        this.focusListener=focusListener;
    }
}
