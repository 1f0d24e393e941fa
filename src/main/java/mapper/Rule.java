/*
 * Holds an attribute name and its allowed text values as elements. matches accepts an Item whose
 * value for that name equals any element, and accepts any data that is not an Item. apply writes a
 * value only when there is exactly one element. exportTo, describe and replaceValue each walk the
 * elements in list order.
 */
package mapper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class Rule implements Serializable {
	private static final long serialVersionUID = 0;

	private String name;
	private LinkedList elements;
	/**
	 * The manager is transient, so it is not serialized along with the rule.
	 */
	private transient MapFrame manager;
	
	Rule(MapFrame manager, String name, LinkedList elements) {
		this.manager = manager;
		this.name = name;
		this.elements = new LinkedList();
		for(Iterator iter = elements.iterator(); iter.hasNext(); ) {
			String r = (String)iter.next();
			addElement(new RuleElement(this.manager, r));
		}
	}
	
	/**
	 * Starts with just the given element and leaves manager unset.
	 */
	Rule(String name, RuleElement elment) {
		this.name = name;
		this.elements = new LinkedList();
		
		addElement(elment);
	}
	
	final void setName(String name) {
		this.name = name;
	}
	
	final String getName() {
		return  name;
	}
	
	final List getElements() {
		return elements;
	}
	
	final boolean matches(InfoViewHolder node) {
		InfoData item = node.getInfoData(); 
		boolean res = false;
		
		// An empty element list matches no Item. A null attribute value matches nothing, since
		// String.equals(null) is false.
		if (item instanceof Item) {
			String val = ((Item)item).getValue(name);
			String pat;
			
			for (Iterator iter = elements.iterator(); iter.hasNext();) {
				pat = ((RuleElement)iter.next()).getText();
				
				if (pat.equals(val)) {
					res = true;
					break;
				}
			}
		} else {
			res = true;
		}
		return res;
	}

	final void apply(Item item) {
		// With zero or several values there is no single value to write, so the item is left
		// unchanged.
		if (elements.size() == 1) {
			item.setValue(name, ((RuleElement)elements.get(0)).getText());
		}
	}

	final void exportTo(LinkedList items, String rulesetName) {
		for(Iterator iter = elements.iterator(); iter.hasNext(); ) {
			LabeledStringList lsl = new LabeledStringList();
			RuleElement element = (RuleElement)iter.next();

			// Each row holds, in order: element id, element class name, ruleset name, attribute
			// name, value text.
			lsl.addItem(element.getId());
			lsl.addItem(element.getClass().getName());
			lsl.addItem(rulesetName);
			lsl.addItem(name);
			lsl.addItem(element.getText());
			items.add(lsl);
		}
	}
	
	final void addElement(RuleElement elm) {
		elements.add(elm);
	}

	final String describe() {
		String desc = new String(name + "=");
		RuleElement elem;
		String elemDesc;
		int c=0;
		
		for(Iterator iter = elements.iterator(); iter.hasNext(); c++) {
			if (c > 0)
				desc += " " + Messages.get("or") + " ";
		
			elem = (RuleElement) iter.next();

			// A null or empty value prints as "< >". Example: name color with values red and empty
			// gives "color=red or < >", with "or" localized.
			if (MapperUtil.isNullOrEmpty(elemDesc = elem.getText()))
				elemDesc = "< >";

			desc += elemDesc;
		}
		return desc;
	}
	
	final void replaceValue(String oldValue, String newValue) {
		RuleElement elem1;
		
		for(Iterator iter = elements.iterator(); iter.hasNext(); ) {
			elem1 = (RuleElement) iter.next();
		
			if (elem1.getText().equals(oldValue)) {
				elem1.setText(newValue);
			}
		}
	}
}
