// Stand-in for the indexablerecyclerview library's IndexableAdapter (library not served). setDatas
// sorts the items by their index field and groups them under a title row per first letter. No
// pinyin converter is available, so text that does not start with a Latin letter goes under "#"
// (after A-Z); an entity can supply Latin text in getFieldIndexBy to be filed under a letter.
// Subclasses make and fill the title and content rows; an IndexableLayout shows them.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    private static final String OTHER_INDEX = "#";
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    /** One shown row: a title (entity null) or an item with its index in the list given to setDatas. */
    private static class Row<T> {
        final String index;
        final String key;
        final T entity;
        final int originalPosition;

        Row(String index, String key, T entity, int originalPosition) {
            this.index = index;
            this.key = key;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    private final List<Row<T>> mRows = new ArrayList<>();
    private OnItemContentClickListener<T> mContentClickListener;
    private IndexableLayout mLayout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public interface IndexCallback<T> {
        /** Called once the items are sorted, with the items in shown order. */
        void onFinished(List<T> datas);
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the item's index in the list given to setDatas
         * @param currentPosition  the row's position in the shown list, title rows included
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        List<Row<T>> items = new ArrayList<>();
        for (int i = 0; datas != null && i < datas.size(); i++) {
            T entity = datas.get(i);
            String field = entity.getFieldIndexBy();
            String text = field == null ? "" : field.trim();
            if (field != null && !text.equals(field)) {
                entity.setFieldIndexBy(text);
            }
            char first = text.isEmpty() ? ' ' : text.charAt(0);
            boolean latin = (first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z');
            String key = latin ? text.toLowerCase(Locale.ROOT) : text;
            entity.setFieldPinyinIndexBy(key);
            items.add(new Row<>(latin ? String.valueOf(Character.toUpperCase(first)) : OTHER_INDEX, key, entity, i));
        }
        Collections.sort(items, new Comparator<Row<T>>() {
            @Override
            public int compare(Row<T> a, Row<T> b) {
                if (!a.index.equals(b.index)) {
                    if (a.index.equals(OTHER_INDEX)) {
                        return 1;
                    }
                    return b.index.equals(OTHER_INDEX) ? -1 : a.index.compareTo(b.index);
                }
                return a.key.compareTo(b.key);
            }
        });
        mRows.clear();
        List<T> sorted = new ArrayList<>();
        for (Row<T> item : items) {
            if (mRows.isEmpty() || !mRows.get(mRows.size() - 1).index.equals(item.index)) {
                mRows.add(new Row<T>(item.index, null, null, -1));
            }
            mRows.add(item);
            sorted.add(item.entity);
        }
        mRealAdapter.notifyDataSetChanged();
        if (mLayout != null) {
            mLayout.onIndexChanged();
        }
        if (callback != null) {
            callback.onFinished(sorted);
        }
    }

    void attach(IndexableLayout layout) {
        mLayout = layout;
    }

    RecyclerView.Adapter<RecyclerView.ViewHolder> getRealAdapter() {
        return mRealAdapter;
    }

    /** The title rows' letters, in shown order. */
    List<String> getIndexTitles() {
        List<String> titles = new ArrayList<>();
        for (Row<T> row : mRows) {
            if (row.entity == null) {
                titles.add(row.index);
            }
        }
        return titles;
    }

    int getTitlePosition(String index) {
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).entity == null && mRows.get(i).index.equals(index)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mRealAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return onCreateTitleViewHolder(parent);
            }
            final RecyclerView.ViewHolder holder = onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mContentClickListener != null && position != RecyclerView.NO_POSITION) {
                        Row<T> row = mRows.get(position);
                        mContentClickListener.onItemClick(v, row.originalPosition, position, row.entity);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row<T> row = mRows.get(position);
            if (row.entity == null) {
                onBindTitleViewHolder(holder, row.index);
            } else {
                onBindContentViewHolder(holder, row.entity);
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    };
}
