/*
 * JSP body tag that buffers its body and copies it unchanged to the enclosing writer. doStartTag
 * always requests buffering, and doAfterBody prints the buffered text once and stops.
 */
package com.zenvotro.vcm.taglib;

import com.zenvotro.util.misc.LogManager;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class StringReplacementTag extends BodyTagSupport implements BodyTag {

	private String locale = "EN";
	private String value = null;
	private int eval = EVAL_BODY_BUFFERED;

	public int doAfterBody() {
		BodyContent bc = getBodyContent();
		String body = bc.getString();
		try {
			getPreviousOut().print(body);
		}
		catch (IOException e) {
			LogManager.err("StringReplacementTag", "I/O error at: " + body);
		}
		// SKIP_BODY ends body evaluation after a single pass, so the body is written exactly once.
		return SKIP_BODY;
	}

	public int doStartTag() {
		return EVAL_BODY_BUFFERED;
	}

	public String getVar() {
		return value;
	}

	public void setVar(String val) {
		value = val;
	}

}
