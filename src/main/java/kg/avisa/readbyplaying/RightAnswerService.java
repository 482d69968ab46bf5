package kg.avisa.readbyplaying;

/**
 * Plays the right-answer sound, in the same way as ActionService.
 */
public class RightAnswerService extends ActionService {

	public RightAnswerService() {
		super("RightAnswerService", R.raw.rightanswersound);
	}
}
