package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.StringUtils;

public class DocNumberWatcher implements TextWatcher {

    public final AddRelativeDetailFragment fragment;

    public DocNumberWatcher(AddRelativeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() > 0){
            fragment.relationLabel.setVisibility(View.VISIBLE);
            if(StringUtils.textLength(fragment.nameField) > 0){
                AddRelativeDetailFragment.onFieldsFilled(fragment);
            }
        } else {
            AddRelativeDetailFragment.onFieldCleared(fragment);
            fragment.onRelationCleared();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
