/*
 * Binds an array of athan tracks to list rows and drives playback through a shared PlayerFragment.
 * Clicking a row plays its sound, updates the now-playing label and marks that track as playing,
 * after clearing the track marked before it. The play state is stored on the AthanTrack objects
 * themselves, so a redrawn row shows it. Each row's options button can copy the sound to external
 * storage and make it the default ringtone, notification or alarm, or it can share the sound. The
 * fields currentIndex, currentSound and playStarted are shared by the row click, completion and
 * next/previous handlers, which getView registers again on every call.
 */
package zenrevio.prayertimesazan.ramadanislam.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenrevio.prayertimesazan.ramadanislam.R;
import zenrevio.prayertimesazan.ramadanislam.activities.MainActivity;
import zenrevio.prayertimesazan.ramadanislam.model.AthanTrack;
import zenrevio.prayertimesazan.ramadanislam.model.SoundItemViewHolder;
import zenrevio.prayertimesazan.ramadanislam.menu.MenuItem;
import zenrevio.prayertimesazan.ramadanislam.menu.OptionsMenu;
import zenrevio.prayertimesazan.ramadanislam.menu.OptionsMenu.OptionSelectListener;
import zenrevio.prayertimesazan.ramadanislam.fragments.PlayerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Random;

/**
 * Array adapter whose rows read title, icon and play state from data[position]. Player and button
 * listeners are set from inside getView, so they always reflect the most recently bound row.
 */
@SuppressWarnings("unused")
public class SoundListAdapter extends ArrayAdapter<AthanTrack> implements
		Serializable
{

	Context context;
	int layoutResourceId;
	/**
	 * The same array is passed to the superclass. The handlers index it directly by currentIndex,
	 * so an element changed here changes what the list shows.
	 */
	AthanTrack data[] = null;
	/**
	 * Starts as a fresh track so that resetCurrentSoundIcon has an object to clear before any row
	 * has been clicked. Afterwards it holds whichever track was last marked as playing.
	 */
	private AthanTrack currentSound = new AthanTrack();
	/**
	 * Replaced by a new menu on every getView call. The options click listener reads this field
	 * when it runs, so it uses the menu built by the latest getView.
	 */
	public OptionsMenu optionsMenu; 
	/**
	 * Position in data of the track now playing. Next, previous and the completion handler read it
	 * and move it.
	 */
	int currentIndex ; 
	/**
	 * Stays 0 until a row is clicked. While it is 0, the next and previous buttons only show a
	 * toast.
	 */
	int playStarted = 0 ; 

	/**
	 * Returns a value between start and end, with both ends included. For randomInRange(0, 4),
	 * range is 5, nextInt(5) yields 0 to 4, and adding 0 leaves that result. If end is less than
	 * start, range is zero or negative, and nextInt throws IllegalArgumentException.
	 */
	public static int randomInRange(int start, int end)
	{
		Random rand = new Random();
		int range = (end - start) + 1;
		return rand.nextInt(range) + start;
	}

	private PlayerFragment playerFragment;
	private MainActivity mainActivity ; 

	public SoundListAdapter(Context context, int layoutResourceId,
			AthanTrack[] data, PlayerFragment playerFragment,
			MainActivity mainActivity)
	{
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.playerFragment = playerFragment;
		this.mainActivity = mainActivity ;
	}

	/**
	 * Shows a message-only dialog with no buttons, built on the adapter's context.
	 */
	private void showErrorDialog(String message)
	{
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(
				message).show();
	}

	/**
	 * Returns the last marked track to its idle icon, not-playing flag and text colour, then asks
	 * the list to redraw. Callers must use this before reassigning currentSound, or the old row
	 * keeps its playing look.
	 */
	public void resetCurrentSoundIcon()
	{
		currentSound.getPlayState().setIconRes(R.drawable.ic_empty);
		currentSound.getPlayState().setPlaying(0);
		currentSound.getPlayState().setTextColorRes(R.color.music_not_playing_text);
		notifyDataSetChanged();
	}

	/**
	 * Copies the track's raw sound into a file under the external storage ringtones folder. It
	 * then rewrites the MediaStore entry for that path and makes it the default for ringtoneType.
	 * Returns false, after showing a dialog, if either the copy or the MediaStore step throws.
	 */
	@SuppressWarnings("resource")
	boolean saveAndSetAsRingtone(AthanTrack track, int ringtoneType)
	{
		InputStream inputStream = context.getResources().openRawResource(
				track.getSoundResId());

		System.out.println("RESOURCE ID : " + track.getSoundResId());

		File ringtoneFile = null;
		OutputStream outputStream = null;
		try
		{

			System.out.println("RESOURCE ID : " + track.getSoundResId());

			// The file name is the title resource id formatted as a number, so a title id of 42
			// gives 42.mp3. The same track therefore always overwrites the same file.
			ringtoneFile = new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/media/audio/ringtones/",
					String.format("%s.mp3", track.getTitleResId()));
			File ringtoneDir = ringtoneFile.getParentFile();
			Log.w("dir", ringtoneDir.getAbsolutePath());
			if (!ringtoneDir.exists())
			{
				ringtoneDir.mkdirs();
			}
			System.out.println("test3");
			// Copies in chunks of up to 1024 bytes until read returns -1. A 2500-byte sound is
			// written as 1024, 1024 and 452 bytes.
			outputStream = new FileOutputStream(ringtoneFile);
			byte[] buffer = new byte[1024];
			int length = inputStream.read(buffer);
			while (length != -1)
			{
				outputStream.write(buffer, 0, length);
				length = inputStream.read(buffer);
			}
			inputStream.close();
			outputStream.close();
		} catch (Exception e)
		{
			Log.w("error", e.getMessage());
			// Closes both streams on failure, best effort. outputStream is null if opening the
			// file failed, and errors from close are ignored.
			try
			{
				inputStream.close();
				if (outputStream != null)
				{
					outputStream.close();
				}
			} catch (Exception closeError)
			{
			}
			showErrorDialog("Could not write to the memory card!");
			return false;
		}

		// Picks the MediaStore audio table that matches where the file lives.
		Uri soundUri = MediaStore.Audio.Media
				.getContentUriForPath(ringtoneFile.getAbsolutePath());
		String sourceLabel = "_data";
		String[] cols = new String[] { sourceLabel, MediaStore.Audio.Media.IS_RINGTONE,
				MediaStore.Audio.Media.IS_ALARM,
				MediaStore.Audio.Media.IS_MUSIC,
				MediaStore.Audio.Media.IS_NOTIFICATION };
		// Filters rows on the file's exact path. The query reads back the flags an earlier run may
		// have set, so setting a notification later does not clear a ringtone flag set before.
		String where = sourceLabel + " = \"" + ringtoneFile.getAbsolutePath()
				+ "\"";
		// retrieve the ObjectValues
		Cursor curObject = context.getContentResolver().query(soundUri, cols,
				where, null, null);

		String isRingtone = null, isAlarm = null, isNotification = null, isMusic = null;
		// If several rows match, the last row's values are the ones kept. If none match, all four
		// flags stay null and become false below.
		while (curObject != null && curObject.moveToNext())
		{
			// read the ObjectValues
			isRingtone = curObject.getString(curObject
					.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
			isAlarm = curObject.getString(curObject
					.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
			isNotification = curObject.getString(curObject
					.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
			isMusic = curObject.getString(curObject
					.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
		}
		if (curObject != null)
		{
			curObject.close();
		}
		// A flag counts as set only when the stored column text is exactly "1".
		boolean need_notification = (isNotification != null)
				&& isNotification.equals("1") ? true : false;
		boolean need_ringtone = (isRingtone != null) && isRingtone.equals("1") ? true
				: false;
		boolean need_alarm = (isAlarm != null) && isAlarm.equals("1") ? true
				: false;
		boolean need_music = (isMusic != null) && isMusic.equals("1") ? true
				: false;

		// Only the flag for the requested type is forced on. Other ringtoneType values leave the
		// flags as read, and the music flag is never changed here.
		switch (ringtoneType)
		{
			case RingtoneManager.TYPE_RINGTONE:
				need_ringtone = true;
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				need_notification = true;
				break;
			case RingtoneManager.TYPE_ALARM:
				need_alarm = true;
				break;
		}

		try
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					ringtoneFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,
					context.getString(track.getTitleResId()));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "SoundBoard");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, need_ringtone);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
					need_notification);
			values.put(MediaStore.Audio.Media.IS_ALARM, need_alarm);
			values.put(MediaStore.Audio.Media.IS_MUSIC, need_music);

			// Removes the old entry for this path before inserting a new one, so repeated calls
			// leave a single row carrying the merged flags.
			context.getContentResolver().delete(soundUri,
					sourceLabel + " = \"" + ringtoneFile.getAbsolutePath()
							+ "\"", null);

			// get the Uri for the Aud_object
			Uri newUri = context.getContentResolver().insert(soundUri, values);

			// Points the system default for ringtoneType at the new row. A failure here is caught
			// and reported like a failed insert.
			RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType,
					newUri);
		} catch (Exception e)
		{
			Log.w("error", e.getMessage());
			showErrorDialog("Unable to set audio");
			return false;
		}
		return true;
	}

	/**
	 * Reuses convertView and its tagged holder when given one, else inflates the layout and stores
	 * a new holder as its tag. It then applies the track's title, icon and play state. Every call
	 * also installs fresh listeners on the shared player and its next/previous buttons.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View view = convertView;
		SoundItemViewHolder holder = null;
		final AthanTrack track = data[position];

		if (view == null)
		{
			view = ((Activity) context).getLayoutInflater().inflate(
					layoutResourceId, parent, false);

			// The now-playing text view is looked up on the activity, not the row, so every holder
			// points at the same label.
			holder = new SoundItemViewHolder((ImageView) view
					.findViewById(R.id.imgIcon),
					(ImageView) view.findViewById(R.id.more_options),
					(RelativeLayout) view.findViewById(R.id.musiclayout),
					(TextView) view.findViewById(R.id.textview1),
					(TextView) mainActivity
					.findViewById(R.id.music_playing),
					(LinearLayout) view
					.findViewById(R.id.Layout_isplaying));

			view.setTag(holder);

		} else
		{

			holder = (SoundItemViewHolder) view.getTag();
		}

		holder.getTitleView().setText(track.getTitleResId());
		holder.getPlayingIndicator().setBackgroundResource(track.getPlayState().getIconRes());

		// A playing track's background is the wave animation set by the click handlers, which is
		// why the cast to AnimationDrawable holds for it. notifyDataSetChanged asks the list to
		// bind its rows again.
		if (track.getPlayState().getPlaying() == 1)
		{
			((AnimationDrawable) holder.getPlayingIndicator().getBackground())
					.start();
			notifyDataSetChanged();

		}

		holder.getTitleView().setTextColor(
				mainActivity.getResources().getColor(
						track.getPlayState().getTextColorRes()));

		// Menu item ids 1 to 4 are ringtone, notification, alarm and share, added in that order.
		optionsMenu = new OptionsMenu(mainActivity, LinearLayout.HORIZONTAL);

		MenuItem ringtoneItem = new MenuItem(1,
				context.getString(R.string.ringtone),
				context.getResources()
						.getDrawable(R.drawable.ringtone));
		MenuItem notificationItem = new MenuItem(2,
				context.getString(R.string.notification),
				context.getResources().getDrawable(
						R.drawable.notification));
		MenuItem alarmItem = new MenuItem(3,
				context.getString(R.string.alarm), context
						.getResources()
						.getDrawable(R.drawable.alarm));
		MenuItem shareItem = new MenuItem(4,
				context.getString(R.string.shareTrack),
				context.getResources().getDrawable(
						R.drawable.share_track));

		optionsMenu.addItem(ringtoneItem);
		optionsMenu.addItem(notificationItem);
		optionsMenu.addItem(alarmItem);
		optionsMenu.addItem(shareItem);
		holder.getMoreOptionsButton().setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						optionsMenu
								.setOnOptionSelectListener(new OptionSelectListener()
								{

									@Override
									public void onItemClick(
											OptionsMenu menu,
											int itemId, int position)
									{

										optionsMenu
												.getItem(itemId);

										// Branches on the position argument, with values 1 to 4
										// paired with ringtone, notification, alarm and share. A
										// toast appears only when saveAndSetAsRingtone returns
										// true.
										if (position == 1)
										{
											if (saveAndSetAsRingtone(
													track,
													RingtoneManager.TYPE_RINGTONE))
											{
												Toast.makeText(
														context,
														context.getString(R.string.setringtone),
														Toast.LENGTH_SHORT)
														.show();
											}
										} else if (position == 2)
										{
											if (saveAndSetAsRingtone(
													track,
													RingtoneManager.TYPE_NOTIFICATION))
											{
												Toast.makeText(
														context,
														context.getString(R.string.setnotification),
														Toast.LENGTH_SHORT)
														.show();
											}
										} else if (position == 3)
										{
											if (saveAndSetAsRingtone(
													track,
													RingtoneManager.TYPE_ALARM))
											{
												Toast.makeText(
														context,
														context.getString(R.string.setalarm),
														Toast.LENGTH_SHORT)
														.show();
											}
										} else if (position == 4)
										{
											// Builds an android.resource URI from the package name
											// and the raw resource id, and offers it through a
											// chooser as an audio stream.
											Uri uri = Uri
													.parse("android.resource://"
															+ context
																	.getApplicationContext()
																	.getPackageName()
															+ "/"
															+ track.getSoundResId());
											Intent i = new Intent(
													android.content.Intent.ACTION_SEND);
											i.setType("audio/*");
											i.putExtra(
													Intent.EXTRA_STREAM,
													uri);

											context.startActivity(Intent
													.createChooser(
															i,
															"Share Sound File"));
										}

									}
								});

						optionsMenu.show(v);
						optionsMenu.setAnimationStyle(5);
					}

				});

		// Final copy of the holder so the anonymous listeners below can reach it.
		final SoundItemViewHolder holder1 = holder;
		holder.getItemLayout().setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{

						// Enables the next and previous buttons from now on.
						playStarted = 1;
						playerFragment.playSound(
								track.getSoundResId());
						// Takes the index from the track itself. Next, previous and completion
						// then use it as a position into data.
						currentIndex = track.getIndex();

						System.out.println("TITLE    : "
								+ context.getString(track.getTitleResId())
								+ " " + currentIndex);

						holder1.getNowPlayingView()
								.setText(
										context.getString(track.getTitleResId()));
						holder1.getNowPlayingView()
								.startAnimation(
										AnimationUtils
												.loadAnimation(
														context,
														R.anim.scroltextview));

						// Clears the old marked track before marking this one. If the same row is
						// clicked again, it is cleared and then marked, so it ends up playing.
						resetCurrentSoundIcon();
						// newTrack is the same object as data[position], so these setters change
						// the array element the list draws from.
						AthanTrack newTrack = track;
						newTrack.getPlayState().setIconRes(
								R.anim.wave_animation);
						newTrack.getPlayState().setPlaying(1);
						newTrack.getPlayState().setTextColorRes(
								R.color.music_playing_text);
						currentSound = newTrack;

						System.out.println("CLIP ID : "
								+ currentSound.getIndex());
					}
				});

		playerFragment
				.getMediaPlayer()
				.setOnCompletionListener(
						new OnCompletionListener()
						{

							@Override
							public void onCompletion(MediaPlayer arg0)
							{
								// repeat mode: 0 stop, 1 next track, 2 repeat current, 3 random track
								switch (playerFragment.repeatMode)
								{

									// Stop mode: pauses, rewinds to the start, shows the play icon
									// and empties the seek bar.
									case 0:

										playerFragment
												.getMediaPlayer()
												.pause();
										playerFragment
												.getMediaPlayer()
												.seekTo(0);

										playerFragment.playStopButton
												.setBackgroundResource(R.drawable.play);

										playerFragment.seekBar
												.setProgress(0);

										break;

									case 1:

										// The code treats trackCount as the highest index it reads
										// from data. With trackCount 4, index 4 moves to 5, which
										// is greater than 4, so it wraps to 0.
										currentIndex = currentIndex + 1;
										if (currentIndex > playerFragment.trackCount)
										{
											currentIndex = 0;
										}

										playerFragment
												.getMediaPlayer()
												.setLooping(
														false);

										AthanTrack newDt = data[currentIndex];

										playerFragment
												.playSound(newDt
														.getSoundResId());

										holder1.getNowPlayingView()
												.setText(
														context.getString(newDt
																.getTitleResId()));
										holder1.getNowPlayingView()
												.startAnimation(
														AnimationUtils
																.loadAnimation(
																		context,
																		R.anim.scroltextview));

										newDt.getPlayState()
												.setIconRes(R.anim.wave_animation);
										newDt.getPlayState().setPlaying(1);
										newDt.getPlayState().setTextColorRes(
												R.color.music_playing_text);

										resetCurrentSoundIcon();
										currentSound = newDt;

										break;

									// Replays the same track with looping on, so the player itself
									// repeats it from then on.
									case 2:

										AthanTrack data_value = data[currentIndex];
										playerFragment
												.playSound(data_value
														.getSoundResId());
										playerFragment
												.getMediaPlayer()
												.setLooping(
														true);
										currentIndex = data_value
												.getIndex();

										System.out.println("TITLE    : "
												+ context.getString(data_value
														.getTitleResId())
												+ " "
												+ currentIndex);

										holder1.getNowPlayingView()
												.setText(
														context.getString(data_value
																.getTitleResId()));

										break;

									case 3:

										// The range includes trackCount, so any index from 0 to
										// trackCount can be picked, the current one included.
										currentIndex = randomInRange(0,
												playerFragment.trackCount);
										playerFragment
												.getMediaPlayer()
												.setLooping(
														false);

										AthanTrack randomData = data[currentIndex];
										playerFragment
												.playSound(randomData
														.getSoundResId());
										holder1.getNowPlayingView()
												.setText(
														context.getString(randomData
																.getTitleResId()));
										holder1.getNowPlayingView()
												.startAnimation(
														AnimationUtils
																.loadAnimation(
																		context,
																		R.anim.scroltextview));

										resetCurrentSoundIcon();
										randomData
												.getPlayState()
												.setIconRes(R.anim.wave_animation);
										randomData.getPlayState().setPlaying(1);
										randomData
												.getPlayState()
												.setTextColorRes(R.color.music_playing_text);

										currentSound = randomData;

										break;

								}

							}
						});

		playerFragment.nextButton
				.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						if (playStarted == 1)
						{

							// Advances one step while below trackCount. With trackCount 4, index 3
							// plays data[4] and becomes 4, and a further press wraps to 0 through
							// the else branch.
							if (currentIndex < playerFragment.trackCount)
							{

								AthanTrack nextButtonData = data[currentIndex + 1];
								playerFragment
										.playSound(nextButtonData
												.getSoundResId());

								holder1.getNowPlayingView()
										.setText(
												context.getString(nextButtonData
														.getTitleResId()));
								holder1.getNowPlayingView()
										.startAnimation(
												AnimationUtils
														.loadAnimation(
																context,
																R.anim.scroltextview));
								nextButtonData
										.getPlayState()
										.setIconRes(R.anim.wave_animation);
								nextButtonData
										.getPlayState()
										.setPlaying(1);
								nextButtonData
										.getPlayState()
										.setTextColorRes(R.color.music_playing_text);

								resetCurrentSoundIcon();
								currentSound = nextButtonData;

								currentIndex = currentIndex + 1;

							} else
							{

								currentIndex = 0;
								AthanTrack nextButtonData = data[currentIndex];
								playerFragment
										.playSound(nextButtonData
												.getSoundResId());

								holder1.getNowPlayingView()
										.setText(
												context.getString(nextButtonData
														.getTitleResId()));
								holder1.getNowPlayingView()
										.startAnimation(
												AnimationUtils
														.loadAnimation(
																context,
																R.anim.scroltextview));
								nextButtonData
										.getPlayState()
										.setIconRes(R.anim.wave_animation);
								nextButtonData
										.getPlayState()
										.setPlaying(1);
								nextButtonData
										.getPlayState()
										.setTextColorRes(R.color.music_playing_text);

								resetCurrentSoundIcon();
								currentSound = nextButtonData;

							}
						} else
						{
							Toast.makeText(
									context,
									context.getString(R.string.first_time_next_previous),
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		playerFragment.previousButton
				.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						System.out.println("data[pos - 2] : ");
						if (playStarted == 1)
						{
							// Steps back one while the index stays at 0 or above. From index 0 it
							// wraps to data[trackCount].
							if (currentIndex - 1 >= 0)
							{
								AthanTrack previousButtonData = data[currentIndex - 1];
								playerFragment
										.playSound(previousButtonData
												.getSoundResId());
								holder1.getNowPlayingView()
										.setText(
												context.getString(previousButtonData
														.getTitleResId()));
								holder1.getNowPlayingView()
										.startAnimation(
												AnimationUtils
														.loadAnimation(
																context,
																R.anim.scroltextview));

								previousButtonData
										.getPlayState()
										.setIconRes(R.anim.wave_animation);
								previousButtonData
										.getPlayState()
										.setPlaying(1);
								previousButtonData
										.getPlayState()
										.setTextColorRes(R.color.music_playing_text);

								resetCurrentSoundIcon();
								currentSound = previousButtonData;
								currentIndex = currentIndex - 1;

							} else
							{
								currentIndex = playerFragment.trackCount;
								AthanTrack previousButtonData = data[currentIndex];

								playerFragment
										.playSound(previousButtonData
												.getSoundResId());
								holder1.getNowPlayingView()
										.setText(
												context.getString(previousButtonData
														.getTitleResId()));
								holder1.getNowPlayingView()
										.startAnimation(
												AnimationUtils
														.loadAnimation(
																context,
																R.anim.scroltextview));

								previousButtonData
										.getPlayState()
										.setIconRes(R.anim.wave_animation);
								previousButtonData
										.getPlayState()
										.setPlaying(1);
								previousButtonData
										.getPlayState()
										.setTextColorRes(R.color.music_playing_text);

								resetCurrentSoundIcon();

								currentSound = previousButtonData;

							}
						} else
						{
							Toast.makeText(
									context,
									context.getString(R.string.first_time_next_previous),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Row icon comes from the track's public iconResId field, not from its play state.
		holder.getIcon().setImageResource(
				track.iconResId);
		System.out.println("POSITION_LAST : " + position);
		return view;
	}

}
