package com.zenvotro.sharedlet;

import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamFactory;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.NamingException;

/**
 * The meeting's message streams; bound at services/CommunicationService.
 */
public interface CommunicationService
{
	/** @return the stream of that name, made if needed, or null */
	public GMS_Stream findStream (String name) throws NamingException;

	public GMS_Stream createStream (String name) throws NamingException, GXO_Exception;

	public GMS_StreamFactory getStreamFactory ();
}
