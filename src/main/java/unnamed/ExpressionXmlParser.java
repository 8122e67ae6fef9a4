/*
 * SAX handler that builds a ResultItem list from emoji XML. Each exp element starts a new item.
 * Text inside fileName, softbank, unified, descOther and descPinyin collects in textBuffer and is
 * assigned at the matching end tag. The closing exp adds the item to the list from getExpressions.
 * startDocument resets the list, so one instance can parse several documents but keeps only the
 * last.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExpressionXmlParser extends DefaultHandler {

    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) {
        // The buffer is cleared at every start tag, so only text after the latest opening tag
        // counts.
        textBuffer.setLength(0);
        currentTag = localName;
        if (localName.equals("exp")) {
            inExpression = true;
            current = new ResultItem();
            return;
        }
    }

    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("fileName")) {
            current.title = textBuffer.toString();

        } else if (localName.equals("softbank")) {
            try {
                // Non-numeric softbank text, empty text included, stores -1.
                current.id = Integer.parseInt(textBuffer.toString());
            } catch (Exception e) {
                current.id = -1;
            }
        } else if (localName.equals("unified")) {
            current.url = textBuffer.toString();
        } else if (localName.equals("descOther")) {
            current.iconUrl = textBuffer.toString();
        }
        else if (localName.equals("descPinyin")) {
            String pinyins=textBuffer.toString();
            // Text "a|b" gives tags ["a", "b"].
            current.tags=pinyins.split("\\|");
        }
        else if (localName.equals("exp") && current != null) {
            expressions.add(current);
            inExpression = false;
        }

    }

    public void characters(char ch[], int start, int length) {
        // Text outside exp, or inside any other tag, is ignored.
        if (inExpression) {
            if (currentTag.equals("fileName") || currentTag.equals("softbank")
                    || currentTag.equals("unified")||currentTag.equals("descOther")||currentTag.equals("descPinyin")) {
                textBuffer.append(ch, start, length);
            }
        }
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        expressions = new ArrayList<ResultItem>();
        textBuffer = new StringBuffer();
        inExpression = false;
    }

    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * Returns null until a parse has started.
     */
    public ArrayList<ResultItem> getExpressions() {
        return expressions;
    }

    private String currentTag;
    private boolean inExpression = false;
    private ArrayList<ResultItem> expressions;
    StringBuffer textBuffer;
    ResultItem current;
}
