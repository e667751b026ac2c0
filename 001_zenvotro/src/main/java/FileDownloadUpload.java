/*
 * Serves and stores files in the meeting folder of the install directory over HTTP. init reads the
 * install directory from the zenvotro.installdir system property. doGet, doPut and doPost each
 * turn the request into a path through initRequest, which rejects any path that resolves outside
 * the meeting root. doGet copies the file to the response one byte at a time, doPut copies the
 * request body into the file, and doPost behaves exactly as doGet.
 */
import com.zenvotro.util.misc.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileDownloadUpload extends HttpServlet
{
	private String			m_installDir	= null;
	private String			m_meetingRoot	= "meeting";

	/*
	 * When the servlet is loaded, we retrieve the system property "zenvotro.installdir"
	 * to find the installation directory for this servlet container.
	 * 
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException
	{
		m_installDir = System.getProperty("zenvotro.installdir");
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
	{
		String fileName = initRequest(req);
		InputStream is = null;

		try
		{
			File aFile = new File(fileName);
			OutputStream os = res.getOutputStream();
			is = new FileInputStream(aFile);
			int c;
			while ((c = is.read()) != -1)
			{
				os.write((char) c);
			}
		} catch (FileNotFoundException f)
		{
			LogManager.err("FileDownloadUpload Servlet", "Unable to find file: " + fileName);
			// FileNotFoundException, from a missing or unopenable file, is logged and answered
			// with 404, while other IOExceptions propagate to the container.
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		} finally
		{
			if (is != null)
			{
				is.close();
			}
		}
	}

	public void doPut(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
	{

		InputStream is = req.getInputStream();
		String fileName = initRequest(req);
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(new File(fileName));
			int c;
			while ((c = is.read()) != -1)
			{
				fos.write((char) c);
			}
		} catch (FileNotFoundException f)
		{
			LogManager.err("FileDownloadUpload Servlet", "Cannot find file: " + fileName);
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		} finally
		{
			if (fos != null)
			{
				fos.close();
			}
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
	{
		doGet(req, res);
	}

	public String initRequest(HttpServletRequest req) throws IOException, ServletException
	{
		req.getRequestURI();
		String queryString = req.getQueryString();
		// The query string is read as one leading character, then a meeting ID, then a file name
		// after the last slash: for "/abc/notes.txt" lastIndexOf gives 4, meetingID is "abc" and
		// fileName is "notes.txt".
		int indexOfSlash = queryString.lastIndexOf('/');
		String meetingID = queryString.substring(1, indexOfSlash);
		String fileName = queryString.substring(indexOfSlash + 1);

		String fullFileName = m_installDir + "/" + m_meetingRoot + "/" + meetingID + "/" + fileName;

		// Comparing canonical paths keeps ".." segments in either part from reaching files outside
		// the meeting root.
		if (!isInsideMeetingRoot(fullFileName))
		{
			throw new ServletException("Invalid file name: " + queryString);
		}

		return fullFileName;
	}

	private boolean isInsideMeetingRoot(String fileName) throws IOException
	{
		String basePath = new File(m_installDir + "/" + m_meetingRoot).getCanonicalPath();
		String filePath = new File(fileName).getCanonicalPath();
		// Appending the separator makes the meeting root itself and sibling folders such as
		// "meeting2" fail the prefix test.
		return filePath.startsWith(basePath + File.separator);
	}
}
