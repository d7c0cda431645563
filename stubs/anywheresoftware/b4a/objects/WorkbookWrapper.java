// Stand-in for the B4A runtime's Excel library (writable workbooks), handing on to jxl.
package anywheresoftware.b4a.objects;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import java.io.IOException;

public class WorkbookWrapper {
    public static class WritableWorkbookWrapper {
        private WritableWorkbook workbook;

        public void Initialize(String dir, String fileName) throws IOException {
            workbook = Workbook.createWorkbook(new java.io.File(dir, fileName));
        }

        public WritableSheetWrapper AddSheet(String name, int index) {
            WritableSheetWrapper sheet = new WritableSheetWrapper();
            sheet.sheet = workbook.createSheet(name, index);
            return sheet;
        }

        public void Write() throws IOException {
            workbook.write();
        }

        public void Close() throws IOException, WriteException {
            workbook.close();
        }
    }

    public static class WritableSheetWrapper {
        private WritableSheet sheet;

        public WritableSheet getObject() {
            return sheet;
        }

        public void SetColumnWidth(int column, int width) {
            sheet.setColumnView(column, width);
        }

        public void AddCell(WritableCell cell) throws WriteException {
            sheet.addCell(cell);
        }
    }

    public static class WritableCellFormatWrapper {
        public static final Alignment HALIGN_LEFT = Alignment.LEFT, HALIGN_RIGHT = Alignment.RIGHT;
        public static final Border BORDER_ALL = Border.ALL;
        public static final BorderLineStyle BORDER_STYLE_THIN = BorderLineStyle.THIN;
        public static final Colour COLOR_BLACK = Colour.BLACK, COLOR_GREY_25_PERCENT = Colour.GREY_25_PERCENT;
        private WritableCellFormat format;

        public void Initialize() {
            format = new WritableCellFormat();
        }

        public WritableCellFormat getObject() {
            return format;
        }

        public void setHorizontalAlignment(Alignment alignment) throws WriteException {
            format.setAlignment(alignment);
        }

        public void SetBorder(Border border, BorderLineStyle style, Colour colour) throws WriteException {
            format.setBorder(border, style, colour);
        }

        public void setBackgroundColor(Colour colour) throws WriteException {
            format.setBackground(colour);
        }
    }

    public static class WritableCellWrapper {
        private Label cell;

        public void InitializeText(int column, int row, String text) {
            cell = new Label(column, row, text);
        }

        public void SetCellFormat(WritableCellFormatWrapper format) {
            cell.setCellFormat(format.getObject());
        }

        public WritableCell getObject() {
            return cell;
        }
    }
}
