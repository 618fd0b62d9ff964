/*
 * Holds the child views of one contact row, looked up once by id when ContactAdapter inflates the
 * row, so rebinding a recycled row only sets values on these fields.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.widget.StrokeColorImageView;

/**
 * 联系人列表项
 *
 */
class ContactViewHolder {

    /**
     * The adapter that created this holder; nothing in this class reads it.
     */
    final ContactAdapter adapter;

    public TextView nameView;

    public TextView letterView;

    public StrokeColorImageView iconView;

    public CheckBox checkBox;

    public TextView ageView;

    public TextView constellationView;

    public View divider;

    /**
     * Expects a view from the contact item layout. Each cast assumes its id has the listed view
     * type, and an id missing from the layout leaves its field null.
     */
    public ContactViewHolder(ContactAdapter adapter, View convertView) {
        this.adapter = adapter;
        nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
        letterView = (TextView) convertView.findViewById(R.id.tv_contact_catalog);
        ageView = (TextView) convertView.findViewById(R.id.tv_age);
        constellationView = (TextView) convertView.findViewById(R.id.tv_constellation);
        iconView = (StrokeColorImageView) convertView.findViewById(R.id.iv_contact_icon);
        checkBox = (CheckBox) convertView.findViewById(R.id.tv_contact_select);
        divider = convertView.findViewById(R.id.view_divider);
    }
}
