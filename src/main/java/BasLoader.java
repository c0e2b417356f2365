import java.io.IOException;

    public class BasLoader {
	/**
	 * The header holds at most 256 named items.
	 */
	String[] names=new String[256];
	byte[] types=new byte[256];
	byte[] data;
	int count, dataLength;
	public BasLoader() throws IOException
	{
		//Read File to memory
		int chunkSize,fileSize;
		chunkSize = 16*1024;
		// Starts with a 16 KB buffer and shrinks it by 256 bytes after each OutOfMemoryError. A
		// body larger than the buffer is rejected below.
		while (data == null)
		{
			try
			{
				data = new byte[chunkSize];
			}catch (OutOfMemoryError e) {
				chunkSize -= 256;
        		if (chunkSize <= 0)
            	throw e;
			}
		}		
		// Requires FileBrowser.fileConn and inStream to be open on the file before construction.
		fileSize=(int)FileBrowser.fileConn.fileSize();
		//Read Header
		// header size
		dataLength=6;
		// skipped int
		FileBrowser.inStream.readInt();
		// item count
		count=FileBrowser.inStream.readShort();
		if (count<0 || count>names.length)
			throw new IOException("Invalid item count: "+count);
		//items
		for (int ii=0;ii<count;ii++)
	     {
	      names[ii]=FileBrowser.inStream.readUTF();
	      types[ii]=FileBrowser.inStream.readByte(); //Type
	      // Each entry adds its 2-byte UTF length prefix, the name's UTF-8 bytes, and the type byte.
	      dataLength+=names[ii].getBytes("UTF-8").length+3;
	     }
		 //Read Body
		 //Data Length
		dataLength+=2;
		// Body length is the file size minus the header. For example, a 1000-byte file with one
		// 5-char name: 1000 - (6+8+2) = 984.
		dataLength=fileSize-dataLength;
		if (dataLength<0 || dataLength>data.length)
			throw new IOException("Invalid data length: "+dataLength);
		// skipped short
		FileBrowser.inStream.readShort();
		// Data
		FileBrowser.inStream.readFully(data, 0, dataLength);
		// Closes the shared stream and connection.
		FileBrowser.inStream.close();
		FileBrowser.fileConn.close();
	}
}
