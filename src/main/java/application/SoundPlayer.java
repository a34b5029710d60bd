package application;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;

/* =========================================================================
 *  Class SoundPlayer
 *	
 *	- Reads all sound files in a given directory
 *	- Creates a buffer for each file
 *	- Play a sound from this buffer
 *	  The buffer can be used again and again
 *
 *  Call constructor with path to sound files and list of sound types, e.g. 
 *  file names starting with "kill" or file names starting with "die"
 *
 *  For each sound type a list of file names is built
 *  Each sound type list is converted into a sound buffer list
 *
 *  Call getSound to pick a sound from buffers specified by sound type
 *  Call play to play a sound from sound buffers
 *  Each sound is played in a separate thread
 *  
 *  All file names not covered by sType list will be ignored!
 */
public class SoundPlayer {
	/**
	 * Plays one buffer of the given sound type on its own thread, so a caller need not wait.
	 */
	class BackgroundPlayer extends Thread {
		int cliptype;
    	Clip clip;
    	DataInputStream is;
    	AudioInputStream ais;
    	AudioFormat audioFormat;
    	DataLine.Info info;
    	boolean done;
		FloatControl volume;
    	
		public BackgroundPlayer(int cliptype) {
		    this.cliptype = cliptype;
		}
		
		public void run() {
	    	is = getSound(cliptype);
	    	done = false;
		    try {
            	ais = AudioSystem.getAudioInputStream(is);
		    	audioFormat = ais.getFormat();
	            info = new DataLine.Info(Clip.class, audioFormat);
            	clip = (Clip) AudioSystem.getLine(info);
            	clip.open(ais);
        		volume = (FloatControl)clip.getControl(FloatControl.Type.MASTER_GAIN);
        		// vol is the outer field, read when this thread gets here, not when play() was
        		// called.
        		volume.setValue(vol);
        		clip.start();
        		// Polls every 300 ms; the clip is closed only after it has stopped running.
        		while (!done) { // poll until the clip has stopped playing
        			try {Thread.sleep(300);} catch (InterruptedException e) {}
        			if (!clip.isRunning()) {
        				done = true;
        			}
        		}
        		clip.close();
            }
		    catch (LineUnavailableException e) {
		    	System.out.println("No line available");
		    	// Failures are only printed to the console; the caller is never told.
		    	interrupt();
		    }
			catch (Exception e) {
				System.out.println("Sound missing");
	    		interrupt();
			}
		}
	}

	String[] sTypes;
	int numTypes;
	ArrayList<ArrayList<String>> nameList = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<byte[]>> soundList =new ArrayList<ArrayList<byte[]>>();
	float vol;		// master gain for the next clip

	/**
	 * lib is joined to file names without a separator, so it must end with one. An IOException
	 * ends loading early, leaving soundList with fewer types than sTypes.
	 */
	public SoundPlayer(String lib, String[] st) {
		ArrayList<String> nl;
		ArrayList<byte[]> al;
		String fn;
		int type, i;
		File f;
	    File lf = new File(lib);			// lib = library path
	    sTypes = st;						// sTypes = sound types
	    numTypes = sTypes.length;
	    try {
	    	// create list of lists of names 
	    	for (type=0; type<numTypes; type++) {
	    		nl = new ArrayList<String>();
	    		nameList.add(nl);
	    	}
			// sort file names into array lists by sound type
	    	String[] fNames = lf.list(new SfFilter());	// ignores non-wav files 
	    	for (i=0;i<fNames.length; i++) {	// save names in list by sound type
	    		fn = fNames[i];
	    		for (type=0; type<numTypes; type++) {
	    			// The first matching prefix wins, so with types "die" and "dies" in that
	    			// order, "dies" files land under "die".
	    			if (fn.startsWith(sTypes[type])) {
	    				nameList.get(type).add(fn);
	    				break;						// found, cancel loop
	    			}
	    		}
	    	}
	    	// create list of lists of sound buffers
	    	for (type=0; type<numTypes; type++) {
	    		nl= nameList.get(type);
	    		al= new ArrayList<byte[]>();
	    		for (i=0; i<nl.size(); i++) {
	    			fn = nl.get(i);
	    			f = new File(lib + fn);
	    			// Each whole file is held in memory and reused for every play.
	    			byte[] soundclip = new byte[(int) f.length()];
	    			DataInputStream in = new DataInputStream(new FileInputStream(f));
	    			in.readFully(soundclip);
	    			in.close();
	    			al.add(soundclip);
	    		}
	    		soundList.add(al);
	    	}
	    	return; // all OK - else -> catch()
        }
        catch (IOException e) {}
	}
	
	/**
	 * vol is set before start so the new thread sees it. With wait it blocks until the clip ends
	 * and returns null; otherwise it returns the running thread.
	 */
	public Thread play(int cliptype, boolean wait, float v) {
		Thread soundThread = new BackgroundPlayer(cliptype);
		vol = v;
		soundThread.start();
		if (wait) {
			try { soundThread.join(); } catch (InterruptedException e) {
				System.out.println(cliptype + " sound not playable");
	    	}
			return null;
		}
		return soundThread;
	}

	/**
	 * A type with no files makes get(0) throw IndexOutOfBoundsException.
	 */
	public DataInputStream getSound(int cliptype) {
		int i = 0;
		DataInputStream is = null;
    	ArrayList<String> names = nameList.get(cliptype);

	    // With one file the random pick is skipped and index 0 is used.
	    if (names.size() > 1) {
	    	Random generator = new Random(System.currentTimeMillis());
	    	i = generator.nextInt(names.size());
	    }
	    byte[] sound = soundList.get(cliptype).get(i);
	    try {is = new DataInputStream(new ByteArrayInputStream(sound));}
		catch (Exception e) {System.out.println("Stream missing");}
		
	    return is;
	}
	
	public class SfFilter implements FilenameFilter
	   {
	    public boolean accept(File dir, String name)
	       {return name.endsWith(".wav");}
	   }
}
