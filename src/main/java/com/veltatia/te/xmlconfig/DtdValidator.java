/*
 * Turns an embedded DTD string into a NodeTree of element names and checks an XML file's element
 * nesting against it. buildSchema must run first: it splits the DTD into ELEMENT declarations,
 * makes the first declared element the root and adds each name in a declaration's content list as
 * a child of that element. validateFile parses the file, requires its root name to equal the
 * schema root, then walks child elements depth-first through validateElement, matching each by
 * name with findChild. Progress and results go to the Android log.
 */
package com.veltatia.te.xmlconfig;

import android.util.Log;

import com.veltatia.te.charset.NodeTree;
import com.veltatia.te.charset.TreeNode;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DtdValidator {
	/**
	 * Stays empty until buildSchema fills it; validateFile returns false while its root is null.
	 */
	NodeTree	schema = new NodeTree();
	
	/**
	 * Only the declarations between the square brackets are read, and each one ends at '>'.
	 */
	private String dtd =
			"<!DOCTYPE Configuration [ <!ELEMENT Configuration ((emulationParameters,hostProfiles)|(hostProfiles,emulationParameters))> <!ELEMENT emulationParameters (advancedPassword?,autoSendScans?,backspaceSendsDelete?,beepVolume?,configurationPassword?,defaultFontSize?,disableKeyboardMinimizing?,disablePanAndZoom?,enableFreeCursor?,enterKeySwapped?,fixedScreen?,hideAndroidTitlebar?,hostMessageLine?,ignore8bitControlCodes?,incomingScreenBeep?,initCapsLockState5250?,initialCapsLockStateVT?,keyMacros?,keyboardHeightLandscape?,keyboardHeightPortrait?,localEcho?,lockOrientation?,logActivity?,logMaxSize?,newAnswerBack?,oversizedScanning?,retryWorkstationId?,scanTerminator?,serverAddress?,serverPort?,silentMode?,siteId?,telxonSequences?,telxonSpecialScanTerminator?,timingMark?,useEnterAsReset?,vtLineMode?,keyboardStartup?)><!ELEMENT advancedPassword(#PCDATA)> <!ELEMENT autoSendScans (#PCDATA)><!ELEMENT keyMacros (KeyMacro*)> <!ELEMENT KeyMacro (#PCDATA)><!ELEMENT hostProfiles (HostProfile*)> <!ELEMENT HostProfile (profileName?,type,address,port,useTermProxyOnly?,useSslTls?,sshUse?,sshTunnel?,sshAddress?,sshPort?,sshUsername?,sshPassword?,workstationId?,TermProxy*,telnetNegotiationString?,autologinUsername?,autologinPassword?,autologin5250Program?,autologin5250Menu?,autologin5250Library?,autologinStoreUserResponse?,autologinVtUsernamePrompt?,autologinVtPasswordPrompt?,autologinVtCommandPrompt?,autologinVtCommand?,autologinVtStoreUserResponse?,autoLaunch?,language?,sslCertificate?,special?,telnetWidth?,telnetHeight?,bwOnly?,foreground?,background?)> <!ELEMENT address (#PCDATA)> <!ELEMENT autoLaunch (#PCDATA)><!ELEMENT TermProxy (id,type,address,port,terminate?,reconnect?,reconnectString?,ssl?,customEncryption?,customEncryptionKey?)> ]>";
	
	private boolean validateElement(Element element, TreeNode schemaNode) {
		boolean retVal = false;
		
		if (element == null) {
			Log.d("Validator", "element is empty");
			return retVal;
		}
		
		schemaNode.collapseChildren();
		
		NodeList children = element.getChildNodes();
		int count = children.getLength();
		
		retVal = true;
		for (int i = 0; i < count; i++) {
			Node child = children.item(i);
			
			if (!((Element)child.getParentNode()).equals(element)) {
				continue;
			}
			
			// Text, comment and other non-element nodes between tags are passed over.
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			
			Element childElement = (Element)child;
			String nodeName = childElement.getNodeName();
			
			Log.d("Validator", "Child of element " + element.getNodeName() + " - " + nodeName);
			
			// Lookup is by exact node name, so the stored schema name must match the XML tag
			// character for character.
			TreeNode childSchema = schemaNode.findChild(nodeName);
			if (childSchema == null) {
				return true;
			}
			
			// validate the children recursively
			retVal = validateElement(childElement, childSchema);
			// A false result anywhere below stops the loop and travels back up the recursion.
			if (!retVal) {
				return retVal;
			}
		}
		
		return true;
	}
	
	public boolean buildSchema() {
		// Example: '<!DOCTYPE Configuration [ ... ]>' yields the text between the first '[' and
		// the first ']', which is then split on '>' into one entry per declaration; the trailing
		// blank entry has no ELEMENT and is skipped.
		int start = dtd.indexOf("[");
		int end = dtd.indexOf("]");
		String dtdString = dtd.substring(start + 1, end);
		
		String[] entries = dtdString.split(">");
		
		int index;
		for (int i = 0; i < entries.length; i++) {
			// find ELEMENT
			index = entries[i].indexOf("ELEMENT");
			if (index == -1) {
				continue;
			}
			
			// find "(" and ")"
			int offset = entries[i].indexOf("|");
			// For an alternation such as
			// ((emulationParameters,hostProfiles)|(hostProfiles,emulationParameters)) the
			// parenthesis search starts after '|', giving content
			// 'hostProfiles,emulationParameters' from the second branch; without '|' it starts at
			// 0 and takes the first '(' to the first ')'.
			if (offset == -1) {
				offset = 0;
			}

			int open = entries[i].indexOf("(", offset);
			int close = entries[i].indexOf(")", offset);
			if (open == -1 || close == -1) {
				break;
			}

			// index + 8 skips 'ELEMENT ' (seven letters and a space); the name runs to the first
			// '(' and is trimmed, so 'ELEMENT advancedPassword(#PCDATA)' gives 'advancedPassword'.
			String nodeName = entries[i].substring(index + 8, entries[i].indexOf("(")).trim();
			String content = entries[i].substring(open + 1, close);
			
			Log.d("Validator", nodeName + " : " + content);
			// The first ELEMENT declaration, Configuration in this DTD, becomes the root node; the
			// check keeps later declarations from adding another root.
			if (schema.root == null) {
				schema.addNode(null, nodeName);
			}
			
			// #PCDATA content marks a text-only element, which gets no child nodes.
			if (content.contains("#")) {
				continue;
			}
			
			TreeNode parent = schema.findNode(nodeName);
			// Child names are taken verbatim between commas and only trimmed, so markers such as
			// '?' or '*' stay part of the stored name.
			index = content.indexOf(",");
			if (index == -1) {
				// only one child
				schema.addNode(parent, content.trim());
			}
			else {
				// multiple children
				String[] children = content.split(",");					
				for (int j = 0; j < children.length; j++) {
					schema.addNode(parent, children[j].trim());
				}
			
			}
		}
		
		// print out	
		schema.walk(schema.root);
		
		return false;
	}
	
	
	/**
	 * The argument is a file path, not XML text; it is opened with FileInputStream.
	 */
	public boolean validateFile(String xml) {
		boolean retVal = false;
		
		if (schema.root == null) {
			return false;
		}
		
		Log.d("Validator", "path is " + xml);
		InputStream is = null;
		try {
			is = new FileInputStream(xml);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(is);

            Element root = document.getDocumentElement();
            if (root != null) {
            	Log.d("Validator", "get root-" + root.getNodeName());
            	// A root element whose name differs from the schema root fails without descending.
            	if (root.getNodeName().equals(schema.root.name)) {
            		retVal = validateElement(root, schema.root);
            	}
            	else {
            		retVal = false;
            	}
            	
            	Log.d("Validator", "validation result: " + retVal);
            }
            
			is.close();
		} catch (Exception e) {
			// Exceptions from opening or parsing are printed, leaving retVal false.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	
		
		return retVal;
	}

}
