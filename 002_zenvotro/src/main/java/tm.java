/*
 * Sends one invitation email through SendEmail, setting a template file path, the addresses, a
 * subject and the meeting fields, then prints the string that sendMessage returns.
 */
import com.zenvotro.vcm.util.SendEmail;

public class tm {
	public static void main(String args[]){
		SendEmail se=new SendEmail();
		se.setFile("c:\\weblogic\\myserver\\public_html\\demo\\invitation.html");
		se.setRecipient("recipient@mail.example");
		se.setHostServer("smtp.mail.example");
		se.setSender("sender@mail.example");
		se.setSubject("Mail test from Sam");
		se.setMeetingTime("Tommorrow");
		se.setMeetingTitle("asklfjsd");
		se.set("USERID","sadfjlk");
		se.setMeetingID("fasdklfj");
		se.setMeetingTitle("sdfkajkflsdjkfjsdkfskdkfj");

		String s=se.sendMessage();
		System.out.println("RESULT="+s);
		
	}

}
