/*
 * Pages through a fixed list of question fragments, one page for each list entry.
 */
package com.instabug.survey.ui.question.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.instabug.survey.ui.question.BaseQuestionFragment;

import java.util.List;

public class QuestionPagerAdapter extends FragmentPagerAdapter {

    private List fragments;

    public QuestionPagerAdapter(@NonNull FragmentManager fm, @NonNull List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public BaseQuestionFragment getItem(int position) {
        // The list is untyped, so each entry is cast here and must be a BaseQuestionFragment or a
        // ClassCastException is thrown.
        return ((BaseQuestionFragment) fragments.get(position));
    }
}
