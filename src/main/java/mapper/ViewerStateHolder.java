/*
 * Keeps five viewer settings, shows them in an ExtrasDialog and writes them to the application
 * settings when the user changes any. edit builds the dialog once, fills it from the fields and
 * shows it. On a true result it copies each changed value back. If any changed, all values are
 * written to the settings store and saved together. The setters let the fields be seeded without
 * saving.
 */
package mapper;

import app.dialog.ExtrasDialog;

/**
 * Keeps the options edited in the extras dialog and stores
 * changed values in the application settings.
 */

public abstract class ViewerStateHolder {
	
	private boolean showClipArts;
	private boolean askLinkName;
	private int gridSize;
	private String lookAndFeel;
	private Application owner;
	private ExtrasDialog panel;
	private boolean readFavenet;
	
	ViewerStateHolder(Application app){
		owner = app;
	}
	
	final void edit(MapFrame frame){
		// Built once and reused by later calls; rebuildPanel replaces it.
		if (panel == null){
			panel = new ExtrasDialog(frame);
			panel.buildDialog();
		}
		
		// The look-and-feel name is not pushed into the dialog, only read back from it.
		panel.setAskLinkName(askLinkName);
		panel.setShowClipArts(showClipArts);
		panel.setGridSize(gridSize);
		panel.setAlwaysUseFavenet(readFavenet);
		
		panel.setVisible(true);
		// A false result leaves every field and setting untouched.
		if (panel.getResult()){
			boolean doSave = false;
			SettingsStore opts = null;
			// Unlike the other checks, this one compares with the stored settings, not the field.
			if (owner.getSettings().isAskLinkName() != panel.isAskLinkName()){
				doSave = true;
				askLinkName = panel.isAskLinkName();
			}
			if (panel.isShowClipArts() != showClipArts){
				doSave = true;
				showClipArts = panel.isShowClipArts();
			}
	        // A null look-and-feel name leaves lookAndFeel unchanged.
	        if (panel.getLookAndFeelName() != null
	                && !panel.getLookAndFeelName().equals(lookAndFeel)){
	            doSave = true;
	            lookAndFeel = panel.getLookAndFeelName();
	        }
	        if (panel.getGridSize() != gridSize){
	            doSave = true;
	            gridSize = panel.getGridSize();
	        }
	        if (panel.isAlwaysUseFavenet() != readFavenet) {
	            doSave = true;
	            readFavenet = panel.isAlwaysUseFavenet();
	        }
	        
			// When anything changed, all values are written and saved in one go.
			if (doSave){
	            opts = owner.getSettings(); 
	            opts.setAskLinkName(this.askLinkName);
	            opts.setShowClipArtToolbar(showClipArts);
	            opts.setGridSize(gridSize);
	            // with none chosen no LookAndFeel line is written, and the system's look stays
	            if (lookAndFeel != null)
	                opts.setLookAndFeel(lookAndFeel);
	            opts.setReadFavenet(readFavenet);
		        // Saving happens only after every setter above has run.
		        opts.save();
			}
		}
	}
	
	final void rebuildPanel(MapFrame frame){
		// Only an already built dialog is replaced; otherwise edit builds it on first use.
		if (panel != null){
			panel = new ExtrasDialog(frame);
			panel.buildDialog();
		}
	}
	
	public final boolean isAskLinkName(){
		return askLinkName;
	}
	
	final void setAskLinkName(boolean b){
		askLinkName = b;
	}
	
	final void setGridSize(int v){
		gridSize = v;
	}

	final void setLookAndFeel(String s){
		lookAndFeel = s;
	}

	public final boolean isShowClipArts(){
		return showClipArts;
	}
	
	final void setShowClipArts(boolean b){
		showClipArts = b;
	}

	public final int getGridSize(){
		return gridSize;
	}
        
        protected final void setReadFavenet(boolean b){
            readFavenet = b;
        }
        
        public final boolean isReadFavenet(){
            return readFavenet;
        }
}
