/*
 * Serializes incoming recorder messages into segment files in a temp folder under the meeting
 * directory, appends one summary line per segment to a major-events text file, and at stop packs
 * the temp files into a zip and removes the folder. start prepares the major file and clears
 * stream bookkeeping before messages arrive. saveMessage opens a new segment when a type-2 message
 * comes more than MIN_DURATION after the current segment's first message. The open stream,
 * segment-starting message and stream list are shared state across these methods.
 */
package com.zenvotro.recorderServer;

import com.zenvotro.util.misc.LogManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class ZipSaver implements MessageSaver {
	/**
	 * if the recording time is smaller then 60 seconds, then all forwarding messages belong to the same
	 * group.  
	 */
	private static int MIN_DURATION = 1 * 60 * 1000;
	private String m_meetingID;
	private String m_homePath;
	private String m_zipFileName;
	private String m_majorFileName;
	
	/**
	 * Temporary folder to put all recording.
	 */
	private static final String TEMP_DIR="temp";
	
	/**
	 * current recorder stream for incoming forwarding message.
	 */
	private ObjectOutputStream m_recorderStream;
	
	/**
	 * First message of the current segment; null means no segment is open, so the next saveMessage
	 * opens one.
	 */
	private RecorderMessage m_majorMessage=null;
	/**
	 * Wall clock minus the first message's recordTime, letting stop express "now" in record time:
	 * wall 10,000 at record 4,000 gives 6,000, so a stop at wall 70,000 yields 70,000-4,000-6,000
	 * = 60,000.
	 */
	private long m_timeOffset;
 
	private String m_streams=null; //a string of stream names separated by semicolon.
	/**
	 * Stream whose type-2 message opened the current segment, written as "Begin=" in its summary
	 * line.
	 */
	private String m_streamAtBeginning=null;
	
	public ZipSaver(){
	}
	
	public ZipSaver(RecorderServer server){
		m_meetingID=server.getMeetingId();
		m_homePath=server.getRecorderHomePath();
		m_zipFileName="events"+".zip";
		m_majorFileName= "MajorEvents";
	}
	
	public void start() {
		initialMajorFile();
		resetStreams();
	}
	/**
	 * Deletes the files directly inside the temp folder, then the folder; stop calls it only after
	 * createZip has read them.
	 */
	private void cleanTemp(){
		File f = new File(m_homePath+File.separator+m_meetingID+File.separator+TEMP_DIR);
		if(f.exists()) {
			f.mkdirs();
			File[] fileList = f.listFiles();
			for(int i=0;i<fileList.length;i++) {
				fileList[i].delete();
			}
			f.delete();
		}
	}
	private void initialMajorFile(){
		try {
			// we want to reset major file only when the temp directory doesn't exist.
			File f = new File(m_homePath+File.separator+m_meetingID+File.separator+TEMP_DIR);
			File majorFile = new File(m_homePath+File.separator+m_meetingID, m_majorFileName );
			// No temp folder means no unfinished recording, so the major file is recreated empty
			// and any AudioMarker file removed; otherwise the existing major file is kept so new
			// lines append to it.
			if ( !f.exists() ) {
				majorFile.delete();
				majorFile.getParentFile().mkdirs();
				majorFile.createNewFile();
				String audioMarkerName="AudioMarker";
				File audioFile = new File(m_homePath+File.separator+m_meetingID, audioMarkerName);
				if ( audioFile.exists()) {
					audioFile.delete();
				}
			} else {
				if (!majorFile.exists()){
					majorFile.getParentFile().mkdirs();
					majorFile.createNewFile();
				}
			}
		} catch (IOException e) {
			LogManager.err("ZipServer", "can't create new majorFile", e);
		}
	}
	public synchronized void stop(){
		try {
			LogManager.log(5, "ZipSaver", "Stop Recorder");
			if ( m_majorMessage != null ) {
				// Closes the last segment, whose end has no later message, by measuring against
				// the wall clock.
				long duration = System.currentTimeMillis()-m_majorMessage.recordTime-m_timeOffset;
				saveMajorEvent(duration);
			}
			if (m_recorderStream!=null){
				m_recorderStream.close();
				m_recorderStream=null;
			}
			m_majorMessage=null;
			// Must precede cleanTemp, because the zip is built from the temp files.
			createZip();
			cleanTemp();
		} catch (IOException e) {
			LogManager.err("ZipSaver", "Close recorder stream failed."+e);
		}
	}
	public void saveMessage(RecorderMessage rMsg) throws IOException{
		if ( m_majorMessage == null ) {
			// Segment files are named by the recordTime of their first message.
			m_recorderStream = newStream(""+rMsg.recordTime);
			m_majorMessage = rMsg;
			m_timeOffset = System.currentTimeMillis()-rMsg.recordTime;
		} else if ( rMsg.msgType==2 ) {
			// Example: segment started at 1,000; a type-2 at 61,500 gives 60,500 > 60,000 and
			// opens a new segment, while one at 50,000 only adds its stream name.
			long duration = rMsg.recordTime-m_majorMessage.recordTime;	
			if ( duration > MIN_DURATION ) {
				m_recorderStream.flush();
				m_recorderStream.close();
				m_recorderStream = newStream(""+rMsg.recordTime); 
				// Runs before m_majorMessage is replaced, so the line describes the closing
				// segment; it clears the stream list, so the following addStream starts the new
				// segment's list.
				saveMajorEvent(duration);
				m_majorMessage = rMsg;
				addStream(rMsg.streamName,true);
			} else {
				addStream(rMsg.streamName, false);
			}
		}
		// Every message, including the type-2 one that opened a segment, lands in the current file
		// and is flushed at once.
		m_recorderStream.writeObject(rMsg);
		m_recorderStream.flush();
	}
	
	private void addStream(String stream, boolean atBeginning){
		if (m_streams==null){
			m_streams = new String(stream);
		} else if ( m_streams.indexOf(stream)>=0 ) {
		} else {
			m_streams += ";" + stream;
		} 
		if (atBeginning){
			m_streamAtBeginning=new String(stream);
		}
	}
	
	private void resetStreams(){
		m_streams = null;
		m_streamAtBeginning = null;
	}
	
	/**
	 * Replaces any file of the same name in the temp folder; logs and returns null if creation
	 * fails.
	 */
	private ObjectOutputStream newStream(String name) {
		try {
			File f = new File(m_homePath+File.separator+m_meetingID+File.separator+TEMP_DIR, name);
			f.delete();
			f.getParentFile().mkdirs();
			f.createNewFile();
			
			FileOutputStream fileOut=new FileOutputStream(f.getAbsolutePath(),true);
			LogManager.log(5, "ZipSaver", "create temp file "+f.getAbsolutePath());
			return new ObjectOutputStream(fileOut);
		} catch (IOException e) {
			LogManager.err("ZipSaver", "Failed to create file "+name ,e);
			return null;
		}
		
	}
	private synchronized void saveMajorEvent(long duration){
		if (m_majorMessage==null){
			return;
		}
		// Produces e.g. "EventID= 7; Time= 1000; Duration= 60500; Title=  ; Description=  ;
		// Streams= a;b; Begin= b", or "Streams= ;" when no streams were recorded.
		String event = "EventID= "+m_majorMessage.msgId+"; "+
						"Time= "+m_majorMessage.recordTime+"; "+
						"Duration= "+duration+"; "+
						"Title= "+" "+"; "+
						"Description= "+" ;"+" Streams= ";
		if (m_streams!=null){
			event+=m_streams+";";
		}
		else { 
			event+=";";
		}
		if (m_streamAtBeginning!=null){
			event+=" Begin= "+m_streamAtBeginning;
		}
		resetStreams();
		
		String majorPath=m_homePath+File.separator+m_meetingID+File.separator+m_majorFileName;
		try {
			// Opened in append mode so each segment adds one line.
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(majorPath,true)));
			writer.println(event);
			writer.flush();
			writer.close();
		} catch (IOException ie) {
			LogManager.err("ZipSaver", "can not save major Event", ie);
		}
	}

	public synchronized void createZip() {
		File zFile = new File(m_homePath+File.separator+m_meetingID+File.separator+m_zipFileName );
		try {
			File temp = new File(m_homePath+File.separator+m_meetingID+File.separator+TEMP_DIR);
			// A missing temp folder makes listFiles return null, so no zip is written.
			if ( temp.listFiles()==null || temp.listFiles().length < 0 ) {
				LogManager.log(5, "ZipSaver", "nothing recorded.");
				return;
			}
			LogManager.log(5, "ZipSaver", "Creating zip File");
			zFile.getParentFile().mkdirs();
			zFile.createNewFile();
			FileOutputStream fo= new FileOutputStream(zFile);
			ZipOutputStream out = new ZipOutputStream(fo);
			try {
				if (temp.isDirectory()){
					File[] fArray=temp.listFiles();
					// Entries are flat, named only by file name, i.e. each segment's start recordTime.
					for (int i=0;i<fArray.length;i++){
						addFile(fArray[i],out);
						LogManager.log(5, "ZipSaver", "add to zip: "+fArray[i].getName()+"length:"+fArray[i].length());
					}
				}
			} finally {
				try {
					out.close();
				} finally {
					fo.close();
				}
			}
		} catch (ZipException e) {
			LogManager.err("ZipSaver", "Zip Error", e);
		} catch (IOException e) {
			LogManager.err("ZipSaver","Failed create file,"+zFile.getAbsolutePath()+" may be not writable" , e);
		}
	}

	private synchronized void addFile(File inFile, ZipOutputStream out) throws IOException {
		LogManager.log(10, "ZipSaver","zip file add entry:"+inFile.getName());
		byte[] buf=new byte[1024];
		int len;
		ZipEntry entry = new ZipEntry(inFile.getName());
		out.putNextEntry(entry);
		FileInputStream in = new FileInputStream(inFile);
		try {
			// read returns -1 only at end of file; data is copied in chunks of up to 1024 bytes.
			while ((len=in.read(buf))>-1){
				out.write(buf,0,len);
			}
			out.closeEntry();
		} finally {
			in.close();
		}
	}
}
