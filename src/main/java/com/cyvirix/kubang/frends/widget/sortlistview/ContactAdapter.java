/*
 * Adapts the contact list held by a SortListView into rows of layout_contact_item. Each row shows
 * a letter header only on the first row of its letter group. Its checkbox state comes from each
 * contact's own selected flag for listType 1, and from the comma-separated selectedIds string for
 * other types. Binding the third-last row starts paging. ItemClickHandler calls addSelection and
 * removeSelection so that selectedIds and selectedCount stay in step with the checkboxes.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.utils.StringUtils;

/**
 * 联系人列表
 *
 */
class ContactAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The owning list view. Contacts, selectedIds, selectedCount, listType and end all live there,
     * and the adapter reads and writes them directly.
     */
    final SortListView view;

    ContactAdapter(SortListView view) {
        this.view = view;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter works before the first page has loaded.
        return this.view.contacts == null ? 0 : this.view.contacts.size();
    }

    public ContactDetail getContact(int position) {
        // There is no null or range check, so callers must pass a position below getCount().
        return this.view.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is reloaded or filtered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactDetail contact = getContact(position);
        // Reports the first visible position on every bind. Listener exceptions are caught and
        // printed so the row still renders.
        try {
            if (view.firstVisiblePositionListener != null) {
                view.firstVisiblePositionListener.onScroll(view.listView.getFirstVisiblePosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ContactViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder is kept in the tag
        // so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(view.context).inflate(R.layout.layout_contact_item, null);
            holder = new ContactViewHolder(ContactAdapter.this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // A header is shown only on the first row of each group. With sort letters A, A, B the
        // sections are 65, 65, 66. Because getPositionForSection(65) is 0, row 0 shows A, row 1
        // hides it and row 2 shows B.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(contact.getSortLetters());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        if (view.itemSelectable) { //是否显示联系人checkbox
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // For listType 1 the contact's own flag decides the check state; other types test
        // selectedIds.
        if (view.listType == 1) {
            if (getContact(position).isSelected()) {                
                holder.checkBox.setChecked(true);
            } else {                                             
                holder.checkBox.setChecked(false);
            }
        } else if (("," + view.selectedIds).contains("," + getContact(position).getHxUserId() + ",")) {
            getContact(position).setSetlected(true);                
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            getContact(position).setSetlected(false);
        }
        holder.nameView.setText(getContact(position).getName());
        holder.constellationView.setText(getContact(position).getConstellation());
        Glide.with(view.context).load(getContact(position).getIcon()).into(holder.iconView);
        holder.ageView.setText(getContact(position).getAge() + "");
        // 女性用户的年龄视图置为不可用状态
        if ("女".equals(getContact(position).getGender())) {
            holder.ageView.setEnabled(false);
        } else {
            holder.ageView.setEnabled(true);
        }
        // A new handler is attached on every bind because a recycled row now shows a different
        // position.
        convertView.setOnClickListener(new ItemClickHandler(this, position, holder));

        // Paging fires when the third-last row binds. With 20 contacts that is position 17, since
        // 20 - 17 == 3. Type 1 hands this to the external listener and other types call
        // loadContacts. Once view.end is set, neither path runs.
        if (view.listType == 1) { //由外部监听加载更多
            if (view.sortListViewListener != null && getCount() - position == 3) {
                if (!view.end) {
                    view.sortListViewListener.onLoadMore(); //加载更多联系人
                }
            }
        } else {
            if (getCount() - position == 3 && !view.end) {
                view.loadContacts(); //每次到倒数第三个位置都重新分页加载
            }
        }
        return convertView;
    }

    /**
     * Appends "id," so selectedIds stays a run of ids that each end in a comma. For listType 1
     * only the count changes.
     */
    void addSelection(String userId) {
        if (view.listType != 1) {
            view.selectedIds += userId + ",";
        }
        view.selectedCount++;
    }

    final void removeSelection(String userId) {
        if (view.listType != 1) {
            // A leading comma lets the first id match ",id,". The loop repeats because replace
            // skips matches that share a comma. For example "5,5,7," becomes ",5,5,7,", then
            // ",5,7,", then ",7,", and finally "7," after the substring.
            String ids = "," + view.selectedIds;
            while (ids.contains("," + userId + ",")) {
                ids = ids.replace("," + userId + ",", ",");
            }
            view.selectedIds = ids.substring(1);
        }
        view.selectedCount--;
    }

    @Override
    public Object[] getSections() {
        // Returns no section labels.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, so 'B' gives 66. Empty sort
        // letters give -1.
        return !StringUtils.isEmpty(view.contacts.get(position).getSortLetters()) ? view.contacts.get(position).getSortLetters().charAt(0) : -1;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first contact whose upper-cased first sort letter equals the section code,
        // or -1 when none matches. Each contact must have non-empty sort letters here, since
        // charAt(0) is taken without a check.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = view.contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

}
