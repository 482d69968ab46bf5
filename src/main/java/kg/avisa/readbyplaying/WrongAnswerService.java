package kg.avisa.readbyplaying;

/**
 * Plays the wrong-answer sound, in the same way as ActionService.
 */
public class WrongAnswerService extends ActionService {

	public WrongAnswerService() {
		super("WrongAnswerService", R.raw.wronganswersound);
	}
}
