/*
 * In-memory cursor that stores rows in one flat Object array in row-major order, with
 * AbstractCursor's row pointer mPos selecting the row that the typed getters read. The field
 * position counts the rows stored and is what getCount reports, so reading at or past it makes
 * getValue throw. The typed getters share one rule: null maps to zero or null, Number values are
 * converted, and anything else is parsed from its toString form.
 */
package com.brivolor.android.contacts;

import android.database.AbstractCursor;
import android.database.CursorIndexOutOfBoundsException;

/**
 * ContactCursor allows for M contacts and N fields.
 * Cursor will actually be ContactCursor backed in memory, M rows * N columns.
 * Rows are appended with addRow.
 *
 */
public class ContactCursor extends AbstractCursor {
    private final int columnCount;
    private Object[] values;
    private final String[] columnNames;
    private int position = 0;

    public ContactCursor(String[] columnNames) {
	this(columnNames, 16);
    }

    /**
     * Capacity is columnCount times startSize slots, with startSize raised to 1 when below it; the
     * default of 16 rows with 3 columns gives 48 slots.
     */
    public ContactCursor(String[] columnNames, int startSize) {
	this.columnNames = columnNames;
	this.columnCount = columnNames.length;
	values = new Object[columnCount * (startSize < 1 ? 1 : startSize)];
    }

    /**
     * Adopts the given array and row count as they are, without copying; copy() clones the array
     * before passing it here.
     */
    public ContactCursor(Object[] newValues, String[] newColumnNames, int newPosition) {
	this.columnNames = newColumnNames;
	this.values = newValues;
	this.columnCount = newColumnNames.length;
	this.position = newPosition;
    }

    /**
     * Checks the column, then the current row against 0 and the row count; with 3 columns, row 2
     * column 1 is slot 2*3+1 = 7.
     */
    private Object getValue(int column) {
        if (column < 0 || column >= columnCount) {
	    throw new CursorIndexOutOfBoundsException("Requested column: " + column
		+ ", # of columns: " + columnCount);
	}
        if (mPos < 0) {
	    throw new CursorIndexOutOfBoundsException("Before first row.");
        }
        if (mPos >= position) {
	    throw new CursorIndexOutOfBoundsException("After last row.");
        }
        return values[mPos * columnCount + column];
    }

    /**
     * Grows to twice the current length, or to size if doubling falls short; with 48 slots, adding
     * row 17 of 3 columns needs 51 and gets 96.
     */
    private void ensureCapacity(int size) {
	if (size > values.length) {
	    Object[] oldValues = values;
	    int newSize = values.length * 2;
	    values = new Object[newSize >= size ? newSize : size];
	    System.arraycopy(oldValues, 0, values, 0, oldValues.length);
	}
    }

    /**
     * The array clone is shallow: both cursors share the stored values and the columnNames array,
     * but rows added to one do not appear in the other.
     */
    public ContactCursor copy() {
	Object[] newValues  = this.values.clone();
        return new ContactCursor(newValues, columnNames, position);
    }

    public Object clone() {
        return copy();
    }

    /**
     * A length mismatch throws before anything changes; otherwise the row count is bumped first,
     * so start is the first slot of the new row.
     */
    public void addRow(Object[] columnValues) {
        if (columnValues.length != columnCount) {
	    throw new IllegalArgumentException("columnNames.length = " + columnCount + ", "
					       + "columnValues.length = " + columnValues.length);
        }
        int start = position++ * columnCount;
        ensureCapacity(start + columnCount);
        System.arraycopy(columnValues, 0, this.values, start, columnCount);
    }

    public synchronized void close() {
        super.close();
    }

    /**
     * Any non-null value that is not a byte array also yields null.
     */
    public byte[] getBlob(int column) {
        Object value = getValue(column);
        if (value == null)
	    return null;
        if (value instanceof byte[]) {
	    return (byte[]) value;
        }
	return null;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public int getCount() {
        return position;
    }

    public double getDouble(int column) {
        Object value = getValue(column);
        if (value == null)
	    return 0.0d;
        if (value instanceof Number)
	    return ((Number) value).doubleValue();
        return Double.parseDouble(value.toString());
    }

    public float getFloat(int column)  {
        Object value = getValue(column);
        if (value == null)
	    return 0.0f;
        if (value instanceof Number) {
	    return ((Number) value).floatValue();
        }
        return Float.parseFloat(value.toString());
    }

    public int getInt(int column) {
        Object value = getValue(column);
        if (value == null)
	    return 0;
        if (value instanceof Number) {
	    return ((Number) value).intValue();
        }
        // Integer.parseInt accepts text such as "42" but throws NumberFormatException on "4.2" or
        // other non-integer text, even where getDouble would succeed.
        return Integer.parseInt(value.toString());
    }

    public long getLong(int column) {
        Object value = getValue(column);
        if (value == null)
	    return 0L;
        if (value instanceof Number) {
	    return ((Number) value).longValue();
        }
        return Long.parseLong(value.toString());
    }

    public short getShort(int column) {
        Object value = getValue(column);
        if (value == null)
	    return 0;
        if (value instanceof Number) {
	    return ((Number) value).shortValue();
        }
        return Short.parseShort(value.toString());
    }

    public String getString(int column) {
        Object value = getValue(column);
        if (value == null)
	    return null;
        return value.toString();
    }

    public boolean isNull(int column) {
        return getValue(column) == null;
    }

    /**
     * A closed cursor reports success without requerying.
     */
    public synchronized boolean requery() {
        if (isClosed())
	    return true;
        else
            return super.requery();
    }
}
