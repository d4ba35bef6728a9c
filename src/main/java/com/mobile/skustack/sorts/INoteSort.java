package com.mobile.skustack.sorts;

import com.mobile.skustack.models.ui.INote;

import java.util.Comparator;

/**
 * Sorts notes. The default order puts pinned notes first, newest first within each group; the
 * CreatedOn types sort by creation date only. Notes without a date sort last.
 */
public class INoteSort implements Comparator<INote> {

    public enum INoteSortType {
        Default,
        CreatedOnAsc,
        CreatedOnDesc
    }

    private final INoteSortType sortType;

    public INoteSort() {
        this(INoteSortType.Default);
    }

    public INoteSort(INoteSortType sortType) {
        this.sortType = (sortType != null) ? sortType : INoteSortType.Default;
    }

    @Override
    public int compare(INote n1, INote n2) {
        if (sortType == INoteSortType.Default && n1.isPinned() != n2.isPinned()) {
            return n1.isPinned() ? -1 : 1;
        }
        if (n1.getCreatedOn() == null || n2.getCreatedOn() == null) {
            return (n1.getCreatedOn() == null) ? ((n2.getCreatedOn() == null) ? 0 : 1) : -1;
        }
        int result = n1.getCreatedOn().compareTo(n2.getCreatedOn());
        return (sortType == INoteSortType.CreatedOnAsc) ? result : -result;
    }
}
