package com.obrevan.footballquiz;

/**
 * Contract for a source of quiz questions used by the game.
 */
public interface GameQuestions {

    // Gets the next question of the game.
    // Returns a String Array with all question elements.

    String[] nextQuestion();

    // Returns the total number of questions.
    int getTotalQuestions();

    // Empties the questions list.
    void emptyQuestionList();

}
