/*
 * Stand-in for PDFWriter of the PDF writer library (crl.android.pdfwriter), which no registry
 * serves. Only the members the app calls. Collects pages of one size (in points, y upward) with
 * texts, lines and rectangles, and writes them as a PDF 1.4 document: standard Type1 fonts,
 * not embedded, one content stream per page. Text is written in the windows-1252 code page
 * (WinAnsiEncoding), characters outside it as '?', so the document is plain ASCII and its byte
 * offsets hold whatever ASCII-compatible charset the caller encodes it with.
 */
package crl.android.pdfwriter;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PDFWriter {

    private final int width;
    private final int height;
    private final List<StringBuilder> pages = new ArrayList<>();
    /** Font dictionaries in the order first set; font n is /F(n+1). */
    private final List<String> fonts = new ArrayList<>();
    private int currentFont = -1;

    public PDFWriter(int width, int height) {
        this.width = width;
        this.height = height;
        newPage();
    }

    public void newPage() {
        pages.add(new StringBuilder());
    }

    public void setFont(String subtype, String baseFont, String encoding) {
        String font = "<< /Type /Font /Subtype /" + subtype + " /BaseFont /" + baseFont
                + " /Encoding /" + encoding + " >>";
        currentFont = fonts.indexOf(font);
        if (currentFont < 0) {
            fonts.add(font);
            currentFont = fonts.size() - 1;
        }
    }

    public void addText(int x, int y, int size, String text) {
        if (currentFont < 0) {
            setFont("Type1", "Helvetica", "WinAnsiEncoding");
        }
        currentPage().append("BT /F").append(currentFont + 1).append(' ').append(size)
                .append(" Tf ").append(x).append(' ').append(y).append(" Td (")
                .append(escape(text)).append(") Tj ET\n");
    }

    public void addLine(int x1, int y1, int x2, int y2) {
        currentPage().append(x1).append(' ').append(y1).append(" m ")
                .append(x2).append(' ').append(y2).append(" l S\n");
    }

    public void addRectangle(int x, int y, int width, int height) {
        currentPage().append(x).append(' ').append(y).append(' ')
                .append(width).append(' ').append(height).append(" re S\n");
    }

    /**
     * The whole document. Objects: 1 catalog, 2 page tree, then the fonts, then a page and its
     * content stream for every page.
     */
    public String asString() {
        List<String> objects = new ArrayList<>();
        int firstFont = 3;
        int firstPage = firstFont + fonts.size();

        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(i == 0 ? "" : " ").append(firstPage + 2 * i).append(" 0 R");
        }
        StringBuilder fontResources = new StringBuilder();
        for (int i = 0; i < fonts.size(); i++) {
            fontResources.append(" /F").append(i + 1).append(' ').append(firstFont + i).append(" 0 R");
        }

        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.addAll(fonts);
        for (int i = 0; i < pages.size(); i++) {
            String content = pages.get(i).toString();
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /Font <<" + fontResources + " >> >> /Contents "
                    + (firstPage + 2 * i + 1) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content
                    + "endstream");
        }

        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append('\n');
        pdf.append("0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\n");
        pdf.append("startxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    private StringBuilder currentPage() {
        return pages.get(pages.size() - 1);
    }

    /**
     * A PDF string body: \ ( ) escaped, printable ASCII as is, every other character as the octal
     * escape of its windows-1252 byte, or '?' when the code page lacks it.
     */
    private static String escape(String text) {
        CharsetEncoder encoder = Charset.forName("windows-1252").newEncoder();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '(' || c == ')') {
                out.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                out.append(c);
            } else {
                int code = '?';
                try {
                    ByteBuffer bytes = encoder.encode(CharBuffer.wrap(new char[]{c}));
                    code = bytes.get() & 0xff;
                } catch (CharacterCodingException e) {
                    // not in the code page: stays '?'
                }
                out.append(String.format(Locale.ROOT, "\\%03o", code));
            }
        }
        return out.toString();
    }
}
