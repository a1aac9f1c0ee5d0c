/*
 * Reads an upgrade-description XML document into public string fields. parseXml builds a DOM tree
 * and returns null on any failure. parseUpgradeInfo then finds the first upgrade_info element and
 * copies each recognised child's trimmed text into its field. Fields whose elements are absent
 * keep their previous values, so a reused instance can mix data from two documents.
 */
package com.lanvitia.ktv;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpgradeInfo {
    public String appName;
    public String versionName;
    public String versionCode;
    public String packageName;
    public String downloadUrl;
    public String forceUpdate;
    public String description;

    public UpgradeInfo() {
    }

    /**
     * Returns null when creating the builder or parsing throws, and the cause is discarded. The
     * caller only sees the null.
     */
    public static Document parseXml(String src) {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities; not every parser supports these features
        try {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
        }
        // getBytes uses the platform default charset to turn the text into the bytes the parser
        // reads.
        ByteArrayInputStream inStream = new ByteArrayInputStream(src.getBytes());
        Document dom = null;
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            dom = builder.parse(inStream);
        } catch (Exception e) {
        }

        return dom;
    }

    /**
     * Returns true as soon as an upgrade_info element exists, even if none of its children are
     * recognised. Returns false for null src, unparseable XML, no such element, or an exception
     * while copying. Fields copied before such an exception stay set.
     */
    public static boolean parseUpgradeInfo(UpgradeInfo info, String src) {
        try {
            if (src != null) {
                Document document = parseXml(src);
                if (document != null) {
                    // Searches descendants of the root only, so a root element that is itself
                    // upgrade_info is not found.
                    NodeList upgradeInfoNodes = document.getDocumentElement().getElementsByTagName("upgrade_info");
                    if (upgradeInfoNodes.getLength() > 0) {
                        NodeList fieldNodes = upgradeInfoNodes.item(0).getChildNodes();
                        for (int index = 0; index < fieldNodes.getLength(); index++) {
                            Node n = fieldNodes.item(index);
                            // Text and whitespace nodes have no children and are skipped here.
                            // Every element processed below therefore has a first child.
                            if (n.getChildNodes().getLength() == 0) {
                                continue;
                            }
                            String fieldName = n.getNodeName();
                            if (fieldName == null) {
                                continue;
                            }

                            if (fieldName.equals("name")) {
                                // Only the first child's value is read. If that child is an
                                // element, its value is null, trim throws, and the method returns
                                // false.
                                info.appName = n.getFirstChild().getNodeValue().trim();
                            } else if (fieldName.equals("verison_name")) {
                                info.versionName = n.getFirstChild().getNodeValue().trim();
                            } else if (fieldName.equals("version_code")) {
                                info.versionCode = n.getFirstChild().getNodeValue().trim();
                            } else if (fieldName.equals("package_name")) {
                                info.packageName = n.getFirstChild().getNodeValue().trim();
                            } else if (fieldName.equals("download_url")) {
                                info.downloadUrl = n.getFirstChild().getNodeValue().trim();
                            } else if (fieldName.equals("enforce")) {
                                // The raw text is kept as-is; this method does not interpret it as
                                // a boolean.
                                info.forceUpdate = n.getFirstChild().getNodeValue().trim();
                            } else if (fieldName.equals("desc")) {
                                info.description = n.getFirstChild().getNodeValue().trim();
                            }
                        }
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
