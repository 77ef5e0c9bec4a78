/*
 * Feeds an expandable help list from two string-array resources: each question is a group, and its
 * answer is that group's single child. Group rows and child rows both use the same single-line
 * text view, filled through getTextView.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solririx.sj.R;

//帮助页面:问题和回答
public class ExpandableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private String[] questions;
    private String[] answers;

    public ExpandableAdapter(Context context) {
        this.mContext = context;
        this.questions = context.getResources().getStringArray(R.array.help_questions);
        // Answers are matched to questions by index, so both arrays must have the same length and
        // order; getChild reads answers[groupPosition].
        this.answers = context.getResources().getStringArray(R.array.help_answers);
    }

    @Override
    public int getGroupCount() {
        return questions.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every question has exactly one answer row, so childPosition is always 0 here and in
        // getChildId.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which stay stable because the arrays never change after
        // construction.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getTextView((String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getTextView((String) getChild(groupPosition, childPosition), convertView, parent);
    }

    /**
     * The cast below works because the platform's simple_list_item_1 layout has a TextView as its
     * root.
     */
    private View getTextView(String text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows cannot be selected or clicked.
        return false;
    }
}
