/*
 * Base TextWatcher whose three callbacks do nothing, so subclasses override only the ones they
 * need. Its identity is its tag: equality and hashing both use the tag.
 */
package com.mobile.skustack.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.mobile.skustack.utils.Hashcode;

public abstract class CustomTextWatcher implements TextWatcher {

    private Object tag;

    public CustomTextWatcher(Object tag) {
        this.tag = tag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof CustomTextWatcher) {
            CustomTextWatcher watcher = (CustomTextWatcher) obj;
            // Tags are compared by reference, so two watchers with distinct but equal String tags
            // are not equal, while two null tags are.
            if(this.tag == watcher.getTag()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        Hashcode.HashcodeBuilder hashcodeBuilder = new Hashcode.HashcodeBuilder();
        Hashcode hashcode = hashcodeBuilder
                .add(this.tag)
                .build();
        return hashcode.hashCode();
    }

    public Object getTag() {
        return tag;
    }
}
