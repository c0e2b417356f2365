import java.io.IOException;

public class ResourceReader {
  byte data[];
  int dataLength;
  int count;
  String names[] = new String[256];
  byte types[] = new byte[256];
  public ResourceReader() throws IOException {
        // Tries 16 KB and shrinks by 256 bytes on each OutOfMemoryError. The error is rethrown
        // once the size reaches 0.
        int allocSize = 16384;
        // shrink the buffer until the allocation succeeds
        while (data == null) {
          try {
            data = new byte[allocSize];
          } 
          catch(OutOfMemoryError e) {
            allocSize -= 256;
            if (allocSize <= 0)
              throw e;
            }
          }
          int size = (int)FileBrowser.fileConn.fileSize();
          // Header bytes so far: a 4-byte int and a 2-byte count.
          dataLength = 6;
          //<editor-fold desc="names, types, count">
                      FileBrowser.inStream.readInt();
                      count = FileBrowser.inStream.readShort();
                      for (int i = 0; i < count; i++) {
                        names[i] = FileBrowser.inStream.readUTF();
	                      types[i] = FileBrowser.inStream.readByte();
	                      // Each entry adds the 2-byte UTF length, the name's UTF-8 bytes and the
	                      // 1-byte type. count must not exceed 256.
	                      dataLength += names[i].getBytes("UTF-8").length + 3;
                      }
          //</editor-fold>  
          dataLength += 2;
          // Whatever follows the header and the next short is read as data; more than data holds
          // is refused.
          dataLength = size - dataLength;
          if (dataLength < 0 || dataLength > data.length)
            throw new IOException("Invalid data length: " + dataLength);
          FileBrowser.inStream.readShort();
          FileBrowser.inStream.readFully(data, 0, dataLength);
          FileBrowser.inStream.close();
          FileBrowser.fileConn.close();
  }
}
