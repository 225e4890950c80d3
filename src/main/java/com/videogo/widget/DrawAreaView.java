/*
 * Lets the user mark regions of an image on a coarse 5×5 grid while keeping a finer grid of 22
 * columns by 18 rows in step, and that fine grid is what is exchanged as a byte array. A touch
 * toggles one coarse cell, syncSmallGrid then rebuilds the whole fine grid from the coarse one,
 * and invalidate leads to onDraw, which fills selected cells and may draw grid lines and red
 * borders. Loading goes the other way: setSelectArray fills the fine grid and derives each coarse
 * cell from the fine cells it covers. Cell pixel sizes are recomputed in every onDraw and reused
 * by the next touch.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Arrays;

import unnamed.AndroidpnLog;

public class DrawAreaView extends AppCompatImageView {
    // cell count of the grid in one row
    private int columns = 5;
    // cell count of the grid in one column
    private int rows = 5;

    // small cell count of the grid in one row
    public int smallColumnCount = 22;
    // small cell count of the grid in one column
    public int smallRowCount = 18;

    private Paint fillPaint;
    private Paint gridPaint;
    private Paint borderPaint;
    /**
     * Indexed [row][column]; true means the coarse cell is selected.
     */
    private boolean[][] cellGrid = new boolean[rows][columns];
    /**
     * Sized from the small counts when the view is constructed, so later changes to those public
     * counts do not resize it; indexed [row][column].
     */
    private boolean[][] smallGrid = new boolean[smallRowCount][smallColumnCount];
    /**
     * Pixel sizes are set only by onDraw, through integer division of the measured size, so they
     * stay 0 until the first draw.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int smallCellWidth = 0;
    private int smallCellHeight = 0;
    private boolean redrawSmall = false;
    /**
     * Cleared through setEnable so that touches stop toggling cells while the current selection
     * stays as it is.
     */
    private boolean enabled = true;
    /**
     * When false, drawGridLines draws neither the black grid nor the red outlines of selected
     * cells.
     */
    private boolean showLines = false;

    public DrawAreaView(Context context) {
        super(context);
        initPaints();
    }

    public DrawAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DrawAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        //set the surface color
        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setAlpha(80);

        //the grid color
        gridPaint = new Paint();
        gridPaint.setColor(Color.BLACK);
        gridPaint.setStrokeWidth(2);

        //the border color
        borderPaint = new Paint();
        borderPaint.setColor(Color.RED);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAct = event.getAction();
        // Only ACTION_DOWN toggles a cell, so dragging does not paint across cells; every event is
        // still passed to the superclass.
        switch (eventAct) {
            case MotionEvent.ACTION_DOWN: // finger touches the screen
                if (enabled) {
                    float x = event.getX();
                    float y = event.getY();
                    // keep touches in the leftover strip at the right or bottom edge inside the grid
                    int x_unit = Math.min((int) (x / cellWidth), columns - 1);
                    int y_unit = Math.min((int) (y / cellHeight), rows - 1);
                    AndroidpnLog.logDebug("DrawAreaView", " click unit (x,y) = " + x_unit + "," + y_unit);
                    // A second tap on the same cell deselects it. The fine grid is then rebuilt
                    // from scratch rather than patched, because neighbouring coarse cells share
                    // fine cells along their edges.
                    cellGrid[y_unit][x_unit] = !cellGrid[y_unit][x_unit];
                    syncSmallGrid();
                    printGrid(smallGrid);
                    invalidate();
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division leaves a strip of up to rows-1 or columns-1 pixels at the bottom and
        // right edges that belongs to no cell. For example, a width of 1083 gives a cellWidth of
        // 216 and a 3-pixel strip, and a touch at x 1082 computes column 5, which the touch
        // handler clamps to 4.
        cellHeight = getMeasuredHeight() / rows;
        cellWidth = getMeasuredWidth() / columns;

        smallCellWidth = getMeasuredWidth() / smallColumnCount;
        smallCellHeight = getMeasuredHeight() / smallRowCount;

        //draw the surface
        for (int row = 0; row < cellGrid.length; row++) {
            for (int column = 0; column < cellGrid[row].length; column++) {
                if (cellGrid[row][column]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight,
                            (column + 1) * cellWidth, (row + 1) * cellHeight, fillPaint);
                }
            }
        }
        if (redrawSmall) {
            redrawSmall = false;
            for (int row = 0; row < smallGrid.length; row++) {
                for (int column = 0; column < smallGrid[row].length; column++) {
                    if (smallGrid[row][column]) {
                        canvas.drawRect(column * smallCellWidth, row * smallCellHeight,
                                (column + 1) * smallCellWidth, (row + 1) * smallCellHeight, fillPaint);
                        AndroidpnLog.logDebug("DrawAreaView", " drawSelectArrayArea mSmallUnitWidth : "
                                + smallCellWidth + " mSmallUnitHeight : " + smallCellHeight + " x : " + column + " y : " + row);
                    }
                }
            }
        }

        //draw the grids
        drawGridLines(canvas);
    }

    private void drawGridLines(Canvas canvas) {
        if (!showLines) {
            return;
        }
        // Lines are drawn at each multiple of the cell size from 1 through the count, so no line
        // is drawn at 0. The last line sits at columns*cellWidth, which is inside the view
        // whenever a leftover strip exists.
        int cellWillColumn = 1;
        while (cellWillColumn <= columns) {
            canvas.drawLine(cellWillColumn * cellWidth, 0, cellWillColumn * cellWidth, getMeasuredHeight(), gridPaint);
            cellWillColumn++;
        }
        int cellWillRows = 1;
        while (cellWillRows <= rows) {
            canvas.drawLine(0, cellWillRows * cellHeight, getMeasuredWidth(), cellWillRows * cellHeight, gridPaint);
            cellWillRows++;
        }

        // Each selected cell gets a full red outline drawn after the black grid, so red covers
        // black on the edges they share.
        for (int row = 0; row < cellGrid.length; row++) {
            for (int column = 0; column < cellGrid[row].length; column++) {
                if (cellGrid[row][column]) {

                    // left
                    canvas.drawLine(column * cellWidth, row * cellHeight,
                            column * cellWidth, (row + 1) * cellHeight, borderPaint);
                    // top
                    canvas.drawLine(column * cellWidth, row * cellHeight,
                            (column + 1) * cellWidth, row * cellHeight, borderPaint);
                    // bottom
                    canvas.drawLine(column * cellWidth, (row + 1) * cellHeight,
                            (column + 1) * cellWidth, (row + 1) * cellHeight, borderPaint);
                    // right
                    canvas.drawLine((column + 1) * cellWidth, row * cellHeight,
                            (column + 1) * cellWidth, (row + 1) * cellHeight, borderPaint);
                    AndroidpnLog.logDebug("DrawAreaView", " drawSelectArrayArea mSmallUnitWidth : "
                            + cellWidth + " mSmallUnitHeight : " + cellHeight + " x : " + column + " y : " + row);
                }
            }
        }
    }

    /**
     * Clears the fine grid and then sets the fine cells covered by each selected coarse cell. A
     * span starts at the floor and ends at the ceiling of the scaled boundary, so a fine cell that
     * straddles a coarse boundary belongs to both neighbours. Coarse column 0 covers fine columns
     * 0 to 4, since ceil(4.4) is 5, exclusive. Column 1 covers 4 to 8, since floor(4.4) is 4 and
     * ceil(8.8) is 9. Rows work the same way: coarse row 0 covers fine rows 0 to 3, and row 1
     * covers 3 to 7. A shared cell is set when either neighbour is selected, because only true is
     * written after the clear.
     */
    private void syncSmallGrid() {
        for (int i = 0; i < smallGrid.length; i++) {
            Arrays.fill(smallGrid[i], false);
        }
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                if (cellGrid[row][column]) {
                    int smallLeft = smallColumnCount * column / columns;
                    int smallRight = (int) Math.ceil(((column + 1) * smallColumnCount) * 1.0 / columns);
                    int smallTop = smallRowCount * row / rows;
                    int smallBottom = (int) Math.ceil(((row + 1) * smallRowCount) * 1.0 / rows);
                    AndroidpnLog.logDebug("DrawAreaView", "smallLeft : " + smallLeft + " smallRight : " + smallRight + " smallTop : " + smallTop + " smallBottom + " + smallBottom + " column : " + column + " row : " + row);
                    for (int i = smallTop; i < smallBottom; i++) {
                        for (int j = smallLeft; j < smallRight; j++) {
                            smallGrid[i][j] = cellGrid[row][column];
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the array row by row, 22 entries per fine row, so entry 25 maps to row 1, column 3.
     * The array may hold at most smallRowCount*smallColumnCount (396) entries; fine cells past its
     * end keep their previous values. Only a byte of exactly 1 selects a cell. Each coarse cell is
     * then derived from the fine grid, so the coarse grid can show fewer cells than the bytes
     * mark.
     */
    public void setSelectArray(byte[] array) {
        for (int i = 0;i < array.length; i++) {
            int xValue = i % smallColumnCount;
            int yValue = i / smallColumnCount;
            smallGrid[yValue][xValue] = array[i] == 1 ? true : false;
        }
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                cellGrid[row][column] = isSmallCellGridSelected(column, row);
            }
        }
        printGrid(cellGrid);
        printGrid(smallGrid);
        invalidate();
    }

    /**
     * True only if every fine cell in the coarse cell's span is set, using the same overlapping
     * spans as syncSmallGrid. A coarse cell whose shared edge column or row is clear therefore
     * stays unselected even when the rest of it is marked.
     */
    private boolean isSmallCellGridSelected(int column, int row) {
        boolean isSelect = true;
        int smallLeft = smallColumnCount * column / columns;
        int smallRight = (int) Math.ceil(((column + 1) * smallColumnCount) * 1.0 / columns);
        int smallTop = smallRowCount * row / rows;
        int smallBottom = (int) Math.ceil(((row + 1) * smallRowCount) * 1.0 / rows);

        for (int i = smallTop; i < smallBottom; i++) {
            for (int j = smallLeft; j < smallRight; j++) {

                if (!smallGrid[i][j]) {
                    return false;
                }
            }
        }
        return isSelect;
    }

    /**
     * Produces a new row-major array of 396 bytes, 1 for a selected fine cell and 0 otherwise.
     * This is the same layout setSelectArray reads, so a full-length array passes through both
     * unchanged.
     */
    public byte[] getSelectArray() {
        AndroidpnLog.logDebug("DrawAreaView", "getSelectArray");
        printGrid(cellGrid);
        byte[] alarmBytes = new byte[smallRowCount * smallColumnCount];
        for (int i = 0; i < smallGrid.length; i++) {
            for (int j = 0; j < smallGrid[i].length; j++) {
                if (smallGrid[i][j]) {
                    alarmBytes[i * smallColumnCount + j] = 1;
                } else {
                    alarmBytes[i * smallColumnCount + j] = 0;
                }
            }
        }
        printGrid(smallGrid);
        return alarmBytes;
    }

    public void setEnable(boolean isEnable) {
        this.enabled = isEnable;
    }

    public int getSmallHeight() {
        return smallRowCount;
    }

    public int getSmallWidth() {
        return smallColumnCount;
    }

    /**
     * Looks only at the coarse grid, so fine cells loaded by setSelectArray that do not fill a
     * whole coarse cell count as no selection.
     */
    public final boolean hasSelection() {
        for (int y = 0; y < cellGrid.length; y++) {
            for (int x = 0; x < cellGrid[y].length; x++) {
                if (cellGrid[y][x]) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setLineView(boolean isShowLine) {
        this.showLines = isShowLine;
    }

    /**
     * Logs one line per grid row, with a tab before each cell and * for a set cell or . for a
     * clear one.
     */
    private static void printGrid(boolean[][] mGrid) {
        for (int i = 0; i < mGrid.length; i++) {
            String result = "";
            for (int j = 0; j < mGrid[i].length; j++) {
                if (mGrid[i][j]) {
                    result += "\t*";
                } else {
                    result += "\t.";
                }
            }
            AndroidpnLog.logDebug("DrawAreaView", result);
        }
    }
}
