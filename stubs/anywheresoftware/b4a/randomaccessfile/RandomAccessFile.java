// Stand-in for the B4A runtime's RandomAccessFile.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;

public class RandomAccessFile {
    private java.io.RandomAccessFile file;

    /**
     * littleEndian is ignored here, while in the B4A library it sets the byte order for reading
     * numbers.
     */
    public void Initialize2(String dir, String fileName, boolean readOnly, boolean littleEndian) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
    }

    public long getSize() throws IOException {
        return file.length();
    }

    public int ReadBytes(byte[] buffer, int start, int length, long position) throws IOException {
        file.seek(position);
        file.readFully(buffer, start, length);
        return length;
    }

    public void Close() throws IOException {
        file.close();
    }
}
