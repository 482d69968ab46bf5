package kg.avisa.readbyplaying;

import java.io.Serializable;

/**
 * One question of a book as CommonUtils3 saves it per profile.
 */
public class QuestionModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
